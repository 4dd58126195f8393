/*
 * Stand-in for the phone's MediaStore.Images.Media.getBitmap, which Robolectric replaces with a
 * blank bitmap for any URI: as on the phone, the URI is opened through the ContentResolver (the
 * media store is MediaStoreProvider) and decoded; art that the store does not hold is not found.
 */
package com.telteza.musicplayer.stubs;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.IOException;
import java.io.InputStream;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(MediaStore.Images.Media.class)
public class ShadowImagesMedia {

    @Implementation
    protected static Bitmap getBitmap(ContentResolver resolver, Uri url) throws IOException {
        try (InputStream input = resolver.openInputStream(url)) {
            return BitmapFactory.decodeStream(input);
        }
    }
}
