package com.telteza.musicplayer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.telteza.musicplayer.stubs.Device;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import org.jaudiotagger.audio.AudioFile;
import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.tag.FieldKey;
import org.jaudiotagger.tag.Tag;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * For the tests: song files (copies of a two-second tagged MP3, retagged), the phone's scan of
 * them, the text a view shows, and the screen that an activity opened.
 */
public class Phone {

    public static File song(File dir, String name, String title, String artist, String album) throws Exception {
        dir.mkdirs();
        File file = new File(dir, name);
        try (InputStream tone = Phone.class.getResourceAsStream("/tone.mp3")) {
            Files.copy(tone, file.toPath());
        }
        AudioFile audio = AudioFileIO.read(file);
        Tag tag = audio.getTagOrCreateAndSetDefault();
        tag.setField(FieldKey.TITLE, title);
        tag.setField(FieldKey.ARTIST, artist);
        tag.setField(FieldKey.ALBUM, album);
        audio.commit();
        return file;
    }

    public static void scan(File dir) {
        Device.scan(RuntimeEnvironment.getApplication(), dir);
    }

    public static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    public static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    /** Runs the screen that from started last, after checking that it is the expected one. */
    public static <T extends Activity> T opened(Activity from, Class<T> screen) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }
}
