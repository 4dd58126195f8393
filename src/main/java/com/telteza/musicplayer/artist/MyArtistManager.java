/*
 * Reads every artist from the external media store into ArtistData objects, sorted by name using
 * localized collation.
 */
package com.telteza.musicplayer.artist;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import java.util.ArrayList;

public class MyArtistManager {

	public static ArrayList<ArtistData> scanSdcardArtists(Context _context) {

		Cursor cur_album = null;
		final String[] projection_album = { MediaStore.Audio.Artists._ID, MediaStore.Audio.Artists.ARTIST, MediaStore.Audio.Artists.NUMBER_OF_TRACKS };
		ArrayList<ArtistData> al_md = new ArrayList<ArtistData>();
		try {
			final Uri uri_album = MediaStore.Audio.Artists.EXTERNAL_CONTENT_URI;
			cur_album = _context.getContentResolver().query(uri_album, projection_album, null, null, MediaStore.Audio.Artists.ARTIST + " COLLATE LOCALIZED ASC");
			if (cur_album != null) {
				while (cur_album.moveToNext()) {
					ArtistData ad = new ArtistData();
					// Column indexes 0, 1 and 2 follow the order of projection_album: id, name,
					// track count.
					ad.artist_id = cur_album.getLong(0);
					ad.artist = cur_album.getString(1);
					ad.no_of_tracks = cur_album.getInt(2);
					al_md.add(ad);
				}
			}
		} catch (Exception e) {
			Log.e(e.toString(), "e");
		} finally {
			// Closing the cursor in finally releases it on success and on failure alike.
			if (cur_album != null) {
				cur_album.close();
			}
		}
		// The result is never null; it is empty when there are no artists or the query fails.
		return al_md;
	}
}
