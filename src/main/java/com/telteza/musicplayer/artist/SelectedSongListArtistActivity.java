/*
 * Shows the songs of one artist, whose id is read from the "artist_id" preference, as a
 * title-sorted list with title, artist, duration and album art on each row. onCreate queries the
 * media store through getSongListByID and wraps the rows in MyAdapter. It then builds
 * songJsonArray from the adapter's items, loads a banner ad, and fills the header with the first
 * song's album and the song count. Tapping a row saves the song id, its position and the whole
 * JSON list in default shared preferences, then opens MainPlayerActivity. Back always leads to
 * HomeActivity and finishes this screen.
 */
package com.telteza.musicplayer.artist;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.telteza.musicplayer.R;
import com.telteza.musicplayer.Utilities;
import com.telteza.musicplayer.UtilitiesNsoft;
import com.telteza.musicplayer.home.HomeActivity;
import com.telteza.musicplayer.home.MainPlayerActivity;
import com.telteza.musicplayer.songgallary.Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SelectedSongListArtistActivity extends Activity {

    SharedPreferences prefs;
    ListView song_list;
    TextView tvTitle, tvNoofSongs;
    public static MyAdapter ad;
    String mArtistId;
    /**
     * Song ids in the same order as the rows; refilled on every getSongListByID call.
     */
    JSONArray song_ids;

    /**
     * Keys of each per-song JSON object placed in songJsonArray.
     */
    final String KEY_SONG_NAME = "song_name", KEY_SONG_FOLDER_NAME = "song_folder_name", KEY_SONG_PATH = "song_pahth_dir", KEY_SONG_FULL_FILE_PATH = "song_full_name", KEY_SONG_ALBUM_ART = "song_album_art";
    final String KEY_SONG_JSON = "song_json";
    /**
     * Written under "activity_from" when a row is tapped, to identify this screen as the list's
     * source.
     */
    final String KEY_ACTIVITY_NAME_SELECTED_SONGLIST_ARTIST = "com.telteza.musicplayer.artist.SelectedSongListArtistActivity";
    /**
     * Holds one object per adapter row in the same order, so the tapped position saved as
     * "song_positions" indexes straight into it.
     */
    JSONArray songJsonArray;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        /***
         * this is hide title bar
         */
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.selected_song_list_activity);
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        song_list = (ListView) findViewById(R.id.lv_songs);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvNoofSongs = (TextView) findViewById(R.id.tvNoofsongs_selected_songs);
        /***
         * this is get preference
         */
        prefs = PreferenceManager.getDefaultSharedPreferences(this);

        // With no artist stored, the empty string is passed unchanged as the query's selection
        // argument.
        mArtistId = prefs.getString("artist_id", "");
        ArrayList<MusicDataNsoft> al = getSongListByID(mArtistId);

        ad = new MyAdapter(this, R.layout.songs_view_cell_nsoft, al);
        song_list.setAdapter(ad);


        //=============Json code===========================//
        try {
            // Built after the adapter so that index i matches adapter position i; any JSON error
            // leaves the array partly filled.
            songJsonArray = new JSONArray();
            for (int i = 0; i < ad.getCount(); i++) {
                JSONObject jMainObj = new JSONObject();

                jMainObj.put(KEY_SONG_NAME, ad.getItem(i).title);
                jMainObj.put(KEY_SONG_FOLDER_NAME, ad.getItem(i).album);
                // Both path keys get media_uri, which holds the DATA column read in
                // getSongListByID.
                jMainObj.put(KEY_SONG_PATH, ad.getItem(i).media_uri);
                jMainObj.put(KEY_SONG_FULL_FILE_PATH, ad.getItem(i).media_uri);
                jMainObj.put(KEY_SONG_ALBUM_ART, ad.getItem(i).album_art);

                songJsonArray.put(jMainObj);

            }

            System.out.println("========SONG JSON ==== " + songJsonArray.toString());

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        //==================== END OF JSON==================================//

        try {
            // The banner only loads when the Play services check passes; any failure is caught so
            // the screen still opens.
            if (Utilities.checkIfGooglePlayServicesAreAvailable(this)) {
                AdView mAdView = (AdView) findViewById(R.id.adView);
                mAdView.loadAd(new AdRequest.Builder().build());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            System.out.println("======Execption Addmob ");
        }

        /**
         * this is set the title from the first song's album
         */
        try {
            // An empty list makes get(0) throw, and so does a null album on trim; either way the
            // exception is caught and the title keeps its layout text.
            tvTitle.setText(al.get(0).album.trim());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
		/*****
         * this is noofsongs
		 */
        try {
            // Only a count of exactly one uses the singular label; for example, 0 shows "0 "
            // followed by the plural string.
            if (ad.getCount() == 1) {
                tvNoofSongs.setText(ad.getCount() + " " + getResources().getString(R.string.song));
            } else {
                tvNoofSongs.setText(ad.getCount() + " " + getResources().getString(R.string.songs));


            }


        } catch (Exception ex) {
            ex.printStackTrace();
        }


    }

    /**
     * Queries external audio for music rows of the given artist id, sorted by title, and returns
     * them as MusicDataNsoft objects; the list is never null.
     */
    private ArrayList<MusicDataNsoft> getSongListByID(String artistId) {
        Cursor cursor = null;
        // IS_MUSIC != 0 drops non-music audio; the single ? placeholder is bound to artistId
        // below.
        String selectSong = MediaStore.Audio.Media.IS_MUSIC + " != 0 AND ";
        //artist
        selectSong += MediaStore.Audio.Media.ARTIST_ID + " = ?";

        final String[] projection = {MediaStore.Audio.Media._ID,
                // -------song_id-----------------0
                MediaStore.Audio.Media.TITLE,
                // -------song_nam-----------------1
                MediaStore.Audio.Media.ALBUM_ID,
                // -------song_albId-----------------2
                MediaStore.Audio.Media.ALBUM,
                // -------song_album-----------------3
                MediaStore.Audio.Media.ARTIST_ID,
                // -------song_artist_Id-----------------4
                MediaStore.Audio.Media.ARTIST,
                // -------song_artist-----------------5
                MediaStore.Audio.Media.DATA,
                // -------song_data-----------------6
                MediaStore.Audio.Media.DISPLAY_NAME,
                // -------song_dispay_name-----------------7
                MediaStore.Audio.Media.DURATION
                // -------song_duration-----------------8

        };

        ArrayList<MusicDataNsoft> al_md = new ArrayList<MusicDataNsoft>();
        song_ids = new JSONArray();
        try {
            final Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
            cursor = getContentResolver().query(uri, projection, selectSong,
                    new String[]{artistId},
                    MediaStore.Audio.Media.TITLE
                            + " COLLATE LOCALIZED ASC");
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    MusicDataNsoft md = new MusicDataNsoft();
                    // Cursor indexes follow the projection order given in its trailing comments.
                    md.id = cursor.getLong(0);
                    md.title = cursor.getString(1);
                    md.album_id = cursor.getString(2);
                    md.album = cursor.getString(3);
                    md.artist_id = cursor.getString(4);
                    md.artist = cursor.getString(5);
                    md.media_uri = cursor.getString(6);
                    // The raw duration in milliseconds is turned into display text by
                    // formatTimeMillis.
                    md.duration = UtilitiesNsoft.formatTimeMillis(cursor
                            .getLong(8));
                    song_ids.put(md.id);
                    al_md.add(md);
                }
            }
        } catch (Exception e) {
            // On failure the rows read before the exception are still returned.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return al_md;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // After the default back handling, HomeActivity is started explicitly and this activity is
        // finished.
        startActivity(new Intent(this, HomeActivity.class));
        finish();
    }

    /**
     * Binds each MusicDataNsoft to a songs_view_cell_nsoft row, reusing recycled row views when
     * the list passes them in.
     */
    class MyAdapter extends ArrayAdapter<MusicDataNsoft> {

        ArrayList<MusicDataNsoft> my_al;
        Context mContext;

        public MyAdapter(Context context, int textViewResourceId, ArrayList<MusicDataNsoft> al) {
            super(context, textViewResourceId, al);
            this.my_al = al;
            this.mContext = context;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            View v = convertView;

            //first time when the convertview is null
            if (v == null) {
                LayoutInflater vi = (LayoutInflater) mContext
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                v = vi.inflate(R.layout.songs_view_cell_nsoft, null);
            }

            //load the song name on the row
            TextView tvTitle = (TextView) v.findViewById(R.id.tv_title);
            tvTitle.setText(my_al.get(position).title);
            // A TextView only runs marquee scrolling while it is selected.
            tvTitle.setSelected(true);

            tvTitle.requestFocus();
            TextView tvAlbum = (TextView) v.findViewById(R.id.tv_album);
            // The tv_album view shows the artist name.
            tvAlbum.setText(my_al.get(position).artist);
            TextView tvDuration = (TextView) v.findViewById(R.id.tv_duration);
            tvDuration.setText(my_al.get(position).duration);
            ImageView iconimage = (ImageView) v.findViewById(R.id.iv_album_art);

            //load the albumart on the row; the image is left untouched if the uri can't be built
            try {
                final Uri sArtworkUri = Uri.parse("content://media/external/audio/albumart");
                Uri albumart = ContentUris.withAppendedId(sArtworkUri, Long.parseLong(my_al.get(position).album_id));
                System.out.println("==== Path === " + albumart);

                try {
                    // A recycled row may still show the previous song's art, so the old image and
                    // background are cleared first.
                    iconimage.destroyDrawingCache();
                    iconimage.setBackgroundDrawable(null);
                    iconimage.setImageBitmap(null);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }


                try {
                    Bitmap bitmap = Utilities.getImage(SelectedSongListArtistActivity.this, albumart.toString());
                    if (bitmap != null) {
                        iconimage.setImageBitmap(bitmap);
                        iconimage.setScaleType(ImageView.ScaleType.FIT_XY);
                    } else {
                        // Without a bitmap, the playlist drawable is shown as the background,
                        // since the image itself was cleared above.
                        iconimage.setBackgroundResource(R.drawable.playlist);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    iconimage.setImageBitmap(null);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


            // A new click listener is set on every bind, so a recycled row always acts on its
            // current position.
            v.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    SharedPreferences.Editor edit = prefs.edit();
                    edit.putLong(Utils.CURRENT_SONGS_ID, my_al.get(position).id);
                    edit.putInt("pos", position);
                    // commit writes synchronously, so the id and position are stored before the
                    // player screen is started.
                    edit.commit();

                    /**
                     * THIS IS FOR JSON SONGS
                     */
                    SharedPreferences.Editor editor = prefs.edit();

                    editor.putString("activity_from", KEY_ACTIVITY_NAME_SELECTED_SONGLIST_ARTIST);
                    editor.putInt("song_positions", position);
                    // The whole list is saved as JSON text, so the player receives every song of
                    // this artist along with the tapped index.
                    editor.putString(KEY_SONG_JSON, songJsonArray.toString());
                    editor.commit();

                    startActivity(new Intent(
                            SelectedSongListArtistActivity.this,
                            MainPlayerActivity.class));
                }
            });

            return v;
        }
    }
}
