/*
 * Builds song lists as lists of string maps, either from the device media store's music entries or
 * from a JSON array string of saved entries. It also formats byte counts for display. Both
 * media-store methods run the same query and put the same keys into each map, and the JSON path
 * fills those same keys, so callers can treat the sources alike. The JSON path differs in two
 * ways: it computes size from the file on disk through readableFileSize, and it numbers rows by
 * position rather than by media-store id.
 */
package com.telteza.musicplayer.songmaneger;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.content.ContextWrapper;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FilenameFilter;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;

public class SongsManager {
    // SDCard Path
    final String MEDIA_PATH = Environment.getExternalStorageDirectory().getPath()
            + "/";
    /**
     * Both media-store methods cast this to Activity, so the context passed in must be an Activity
     * or those calls throw ClassCastException.
     */
    Context mContext;

    // Constructor
    public SongsManager(Context context) {
        this.mContext = context;
    }

    /**
     * Returns one map per music row, keyed songTitle, album, artistNmae, size, songPath, song,
     * songImage and sl_no. The list is empty when the query yields no cursor or no rows.
     */
    public ArrayList<HashMap<String,String>> getAlbumPlayList()
    {
        ArrayList<HashMap<String, String>> songsList = new ArrayList<HashMap<String, String>>();
        Cursor cursor = null;
        // The projection of all columns lets every getColumnIndex lookup below find its column.
        String[] STAR = { "*" };
// We want to check all Music files, which is anything with an
        // is_music value not equal to 0.
        String where = MediaStore.Audio.AudioColumns.IS_MUSIC + " != 0";
        // managedQuery hands the cursor's lifecycle to the Activity, which is why the cursor is
        // not closed in this method.
        cursor = ((Activity) mContext).managedQuery(
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, STAR, where,
                null, null);

        if (cursor != null) {
            // moveToFirst is false for an empty result, which skips the do-while that would
            // otherwise read a row before the first.
            if (cursor.moveToFirst()) {
                do {
                    String songName = cursor
                            .getString(cursor
                                    .getColumnIndex(MediaStore.Audio.Media.DISPLAY_NAME));

                    String path = cursor.getString(cursor
                            .getColumnIndex(MediaStore.Audio.Media.DATA));
                    String albumName = cursor.getString(cursor
                            .getColumnIndex(MediaStore.Audio.Media.ALBUM));
                    int albumId = cursor.getInt(cursor
                            .getColumnIndex(MediaStore.Audio.Media.ALBUM_ID));
                    String artistName = cursor.getString(cursor
                            .getColumnIndex(MediaStore.Audio.Media.ARTIST));
                    String sizeOfFile = cursor.getString(cursor
                            .getColumnIndex(MediaStore.Audio.Media.SIZE));
                    String id = cursor
                            .getString(
                            cursor
                                    .getColumnIndex(MediaStore.Audio.Media._ID));

                    Uri ART_CONTENT_URI = Uri.parse("content://media/external/audio/albumart");

                    Uri albumArtUri = ContentUris.withAppendedId(ART_CONTENT_URI, albumId);
                    HashMap<String, String> song = new HashMap<String, String>();
                    // The title spans two lines, for example "Album : X" then "Artist Name : Y".
                    song.put("songTitle", "Album : " + albumName+"\nArtist Name : "+artistName);
                    song.put("album", albumName);
                    song.put("artistNmae", artistName);
                    // Size is the raw byte count as stored in the media store, unlike the
                    // formatted size in the JSON path.
                    song.put("size", sizeOfFile);
                    song.put("songPath", path);
                    song.put("song", songName);
                    song.put("songImage", albumArtUri.toString());
                    // Here sl_no holds the media-store _ID, not a position in the list.
                    song.put("sl_no", "" + id);
                    // Adding each song to SongList
                    songsList.add(song);

                } while (cursor.moveToNext());
            }
        }
        return songsList;

    }



    /**
     * Each JSON object must carry song_name, song_folder_name, song_pahth_dir, song_full_name and
     * song_album_art. Each entry has its own try, so an entry missing a key is printed and skipped
     * while the rest still load. The outer try returns whatever was built, an empty list if the
     * string is not a JSON array.
     */
    public ArrayList<HashMap<String,String>> getPlayListCallbySongList(String mjsonMainArr)
    {
        ArrayList<HashMap<String, String>> songsList = new ArrayList<HashMap<String, String>>();
        try {
            JSONArray jsonMainArr = new JSONArray(mjsonMainArr);

            for (int i = 0; i < jsonMainArr.length(); i++) {
                try {
                    HashMap<String, String> song = new HashMap<String, String>();
                    song.put("songTitle", jsonMainArr.getJSONObject(i).getString("song_name"));
                    song.put("album", jsonMainArr.getJSONObject(i).getString("song_folder_name"));
                    song.put("artistNmae", jsonMainArr.getJSONObject(i).getString("song_pahth_dir"));
                    // File.length gives 0 for a file that does not exist, so a missing song shows
                    // size "0" rather than failing.
                    File file = new File(jsonMainArr.getJSONObject(i).getString("song_full_name"));
                    song.put("size", readableFileSize(file.length()));
                    song.put("songPath", jsonMainArr.getJSONObject(i).getString("song_full_name"));
                    song.put("song", jsonMainArr.getJSONObject(i).getString("song_name"));
                    song.put("songImage", jsonMainArr.getJSONObject(i).getString("song_album_art"));

                    // Numbering is 1-based by array index, so a skipped entry leaves a gap: if
                    // index 1 fails, the numbers run 1, 3.
                    song.put("sl_no", "" + (i+1));

                    // Adding each song to SongList
                    songsList.add(song);
                }catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return songsList;

    }



    /**
     * Performs the same query and builds the same maps as getAlbumPlayList, returning an empty
     * list when there is no cursor or no rows.
     */
    public ArrayList<HashMap<String, String>> getPlayList() {

        ArrayList<HashMap<String, String>> songsList = new ArrayList<HashMap<String, String>>();

        Cursor cursor = null;

        String[] STAR = { "*" };
// We want to check all Music files, which is anything with an
        // is_music value not equal to 0.
        String where = MediaStore.Audio.AudioColumns.IS_MUSIC + " != 0";
        cursor = ((Activity) mContext).managedQuery(
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, STAR, where,
                null, null);

        if (cursor != null) {
            if (cursor.moveToFirst()) {


                do {
                    String songName = cursor
                            .getString(cursor
                                    .getColumnIndex(MediaStore.Audio.Media.DISPLAY_NAME));

                    String path = cursor.getString(cursor
                            .getColumnIndex(MediaStore.Audio.Media.DATA));
                    String albumName = cursor.getString(cursor
                            .getColumnIndex(MediaStore.Audio.Media.ALBUM));
                    int albumId = cursor.getInt(cursor
                            .getColumnIndex(MediaStore.Audio.Media.ALBUM_ID));
                    String artistName = cursor.getString(cursor
                            .getColumnIndex(MediaStore.Audio.Media.ARTIST));
                    String sizeOfFile = cursor.getString(cursor
                            .getColumnIndex(MediaStore.Audio.Media.SIZE));
                    // The album-art base URI is rebuilt on every row, and the album id is appended
                    // as in getAlbumPlayList.
                    Uri ART_CONTENT_URI = Uri.parse("content://media/external/audio/albumart");
                    Uri albumArtUri = ContentUris.withAppendedId(ART_CONTENT_URI, albumId);

                    String id = cursor
                            .getString(
                            cursor
                                    .getColumnIndex(MediaStore.Audio.Media._ID));


                    HashMap<String, String> song = new HashMap<String, String>();
                    song.put("songTitle", "Album : " + albumName+"\nArtist Name : "+artistName);
                    song.put("album", albumName);
                    song.put("artistNmae", artistName);
                    song.put("size", sizeOfFile);
                    song.put("songPath", path);
                    song.put("song", songName);
                    song.put("songImage", albumArtUri.toString());
                    song.put("sl_no", "" + id);



                    // Adding each song to SongList
                    songsList.add(song);

                } while (cursor.moveToNext());
            }


        }
        return songsList;
    }



    /**
     * Looks up the file path of the mini thumbnail for an image id and returns null when no row
     * matches. The selection is built by concatenation, for example image_id = 42 AND kind =
     * MINI_KIND.
     */
    String getThumbnailPathForLocalFile(long fileId) {
        String result = null;


        Cursor thumbCursor = null;
        try {
            thumbCursor  = getContext().getContentResolver().query(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI,  null, MediaStore.Images.Thumbnails.IMAGE_ID + " = " + fileId + " AND " + MediaStore.Images.Thumbnails.KIND + " = " + MediaStore.Images.Thumbnails.MINI_KIND, null, null);

            if (thumbCursor.moveToFirst()) {
                int thumbColumnIndex = thumbCursor.getColumnIndexOrThrow(MediaStore.Images.Thumbnails.DATA);
                result = thumbCursor.getString(thumbColumnIndex);
            }
        } finally {
            if (thumbCursor != null) {
                thumbCursor.close();
            }
        }


        return result;
    }



    private ContextWrapper getContext() {
        return null;
    }
    private static Bitmap transform(Matrix scaler,Bitmap source,int targetWidth,int targetHeight,int options) {
        return null;
    }




    /**
     * Picks the unit by the base-1024 logarithm, truncated. For 1536 bytes,
     * log10(1536)/log10(1024) is about 1.06, giving 1, so the result is 1536/1024, which is "1.5
     * KB". Sizes of zero or less return "0" because the logarithm is undefined there.
     */
    public static String readableFileSize(long size) {
        if(size <= 0) return "0";
        final String[] units = new String[] { "B", "KB", "MB", "GB", "TB" };
        int digitGroups = (int) (Math.log10(size)/Math.log10(1024));
        // The pattern keeps at most one decimal and groups thousands, so 1023 bytes gives "1,023
        // B".
        return new DecimalFormat("#,##0.#").format(size/Math.pow(1024, digitGroups)) + " " + units[digitGroups];
    }

    /**
     * Class to filter audio and video files by their extension
     * */
    class FileExtensionFilter implements FilenameFilter {
        /**
         * Matching is by suffix and case-sensitive, so only all-lowercase or all-uppercase
         * extensions pass: "a.Mp3" is rejected. The directory argument is not consulted.
         */
        @Override
        public boolean accept(File dir, String name) {
            return (name.endsWith(".mp3") || name.endsWith(".MP3")||name.endsWith(".m4a")|| name
                    .endsWith(".M4A")||name.endsWith(".AAC")|| name
                    .endsWith(".aac")||name.endsWith(".amr")|| name
                    .endsWith(".AMR")||name.endsWith(".3gp")|| name
                    .endsWith(".3GP")||name.endsWith(".MP4")|| name
                    .endsWith(".mp4"));
        }
    }
}
