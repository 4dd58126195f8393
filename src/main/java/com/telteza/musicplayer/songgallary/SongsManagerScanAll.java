/*
 * Reads music from the external MediaStore, and audio files from the storage root, into HashMaps
 * or path strings for the song screens. The four MediaStore methods run the same managedQuery for
 * rows with IS_MUSIC != 0 and differ only in which fields they copy. mContext must be an Activity
 * because each of them casts it. Map keys follow ConstantValues, except "song" in getAlbumPlayList
 * and "sl_no". getFilterList can then drop duplicate maps from any of these lists.
 */
package com.telteza.musicplayer.songgallary;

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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public class SongsManagerScanAll {
	
	Context mContext;	
	// SDcard Path
	final String MEDIA_PATH = Environment.getExternalStorageDirectory().getPath() + "/";
	
	// Constructor
	public SongsManagerScanAll(Context ctx){		
		mContext = ctx;
	}

	

	/**
	 * Builds one map per music row with title, album, artist, size, path, display name, art URI
	 * and id; unlike getPlayList it has no folder entry.
	 */
	public ArrayList<HashMap<String, String>> getAlbumPlayList()
	{
		ArrayList<HashMap<String, String>> songsList = new ArrayList<HashMap<String, String>>();
		
		String[] STAR = { "*" };
		Uri allsongsuri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
		
		String selection = MediaStore.Audio.Media.IS_MUSIC+" != 0";

		// managedQuery lets the Activity manage the returned cursor, and it is not closed here; a
		// null cursor or no rows leaves the list empty.
		Cursor cursor = ((Activity) mContext).managedQuery(allsongsuri, STAR,
				selection, null, null);

		if (cursor != null) {
			if (cursor.moveToFirst()) {
				do {
					String songName = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DISPLAY_NAME));
					String path = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DATA));
					String albumName = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM));
					int albumId = cursor.getInt(cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID));
					String artistName = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST));
					String sizeOfFile = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.SIZE));
					String id = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media._ID));
					
					
					final Uri ART_CONTENT_URI = Uri.parse("content://media/external/audio/albumart");
					 Uri albumArtUri = ContentUris.withAppendedId(ART_CONTENT_URI, albumId);

					HashMap<String, String> song = new HashMap<String, String>();
					
					// A two-line display title: "Album : X" then "Artist Name : Y".
					song.put("songTitle", "Album : "+albumName+"\nArtist Name : "+artistName);
					song.put("album", albumName);
					song.put("artistNmae", artistName);
					song.put("size", sizeOfFile);
					
					song.put("songPath", path);
					// The display name is stored under "song", so lookups with
					// ConstantValues.SONG_NAME ("songName") find nothing in these maps.
					song.put("song", songName);
					song.put("songImage", albumArtUri.toString());
					// The MediaStore _ID as a string.
					song.put("sl_no", id+"");
					
					// Adding each song to SongList
					songsList.add(song);

				} while (cursor.moveToNext());
			}

		}

		return songsList;
	}
	
	/**
	 * Same query as getAlbumPlayList, but the name goes under "songName" and each map also gets
	 * "songFolder", covering every key in ConstantValues.
	 */
	public ArrayList<HashMap<String, String>> getPlayList() 
	{
		
		ArrayList<HashMap<String, String>> songsList = new ArrayList<HashMap<String, String>>();
		
		String[] STAR = { "*" };
		Uri allsongsuri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
		
		String selection = MediaStore.Audio.Media.IS_MUSIC+" != 0";

		Cursor cursor = ((Activity) mContext).managedQuery(allsongsuri, STAR,
				selection, null, null);

		if (cursor != null) {
			if (cursor.moveToFirst()) {
				do {
					String songName = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DISPLAY_NAME));
					String path = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DATA));
					String albumName = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM));
					int albumId = cursor.getInt(cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID));
					String artistName = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST));
					String sizeOfFile = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.SIZE));
					
					
					final Uri ART_CONTENT_URI = Uri.parse("content://media/external/audio/albumart");
					 Uri albumArtUri = ContentUris.withAppendedId(ART_CONTENT_URI, albumId);
					
					 String id = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media._ID));
					 
					String ActualFolder  = "";
					
					try {
						// The second-to-last path part is the folder:
						// "/storage/emulated/0/Music/a.mp3" gives "Music"; a null path or one with
						// no "/", such as "a.mp3" needing index -1, throws here and leaves "".
						String []folderName  = path.split("/");
						ActualFolder =  folderName[folderName.length-2];
					} 
					catch (Exception ex) {
						ex.printStackTrace();
					}
					
					
					HashMap<String, String> song = new HashMap<String, String>();
					
					song.put("songTitle", "Album : "+albumName+"\nArtist Name : "+artistName);
					
					
					song.put("album", albumName);
					song.put("artistNmae", artistName);
					song.put("size", sizeOfFile);
					
					
					song.put("songPath", path);
					song.put("songName", songName);
					song.put("songImage", albumArtUri.toString());
					
					
					song.put("songFolder", ActualFolder);
					song.put("sl_no", id+"");
					
					// Adding each song to SongList
					songsList.add(song);

				} while (cursor.moveToNext());
			}

		}

		return songsList;
		
	   }
	
	
	
/**
 * Returns the full file path of every music row, one per song, so a folder appears once for each
 * song it holds.
 */
public ArrayList<String> getAllFolderNameOnly() 
	{
		
		ArrayList<String> songsList = new ArrayList<String>();
		
		String[] STAR = { "*" };
		Uri allsongsuri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
		
		String selection = MediaStore.Audio.Media.IS_MUSIC+" != 0";

		Cursor cursor = ((Activity) mContext).managedQuery(allsongsuri, STAR,
				selection, null, null);

		if (cursor != null) {
			if (cursor.moveToFirst()) {
				do {
					String songName = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DISPLAY_NAME));
					String path = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DATA));
					
					int albumId = cursor.getInt(cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID));
					
					
					final Uri ART_CONTENT_URI = Uri.parse("content://media/external/audio/albumart");
					 Uri albumArtUri = ContentUris.withAppendedId(ART_CONTENT_URI, albumId);
					
					 String id = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media._ID));
					
					songsList.add(path);

				} while (cursor.moveToNext());
			}

		}

		return songsList;
		
	   }

	/**
	 * One map per song with its path, art URI and folder name; songs sharing a folder still differ
	 * in songPath, so getFilterList does not merge them.
	 */
	public ArrayList<HashMap<String, String>> getAllFolderName() 
	{
    
	ArrayList<HashMap<String, String>> songsList = new ArrayList<HashMap<String, String>>();
	
	String[] STAR = { "*" };
	Uri allsongsuri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
	
	String selection = MediaStore.Audio.Media.IS_MUSIC+" != 0";

	Cursor cursor = ((Activity) mContext).managedQuery(allsongsuri, STAR,
			selection, null, null);

	if (cursor != null) {
		if (cursor.moveToFirst()) {
			do {
				String songName = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DISPLAY_NAME));
				String path = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DATA));
				
				int albumId = cursor.getInt(cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID));
				
				
				final Uri ART_CONTENT_URI = Uri.parse("content://media/external/audio/albumart");
				 Uri albumArtUri = ContentUris.withAppendedId(ART_CONTENT_URI, albumId);
				
				 String id = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media._ID));
				 
				String ActualFolder  = "";
				
				try {
					String []folderName  = path.split("/");
					ActualFolder =  folderName[folderName.length-2];
				} 
				catch (Exception ex) {
					ex.printStackTrace();
				}
				
				HashMap<String, String> song = new HashMap<String, String>();
				
				
				song.put("songPath", path);
				song.put("songImage", albumArtUri.toString());
				song.put("songFolder", ActualFolder);
				
				
				// Adding each song to SongList
				songsList.add(song);

			} while (cursor.moveToNext());
		}

	}

	return songsList;
	
   }

	String getThumbnailPathForLocalFile(long fileId) {
		String thumbnailPath = null;
		Cursor thumbCursor = null;
		try {
			thumbCursor = getContext().getContentResolver().query(
					MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI, null,
					"image_id = " + fileId + " AND kind = 1", null, null);
			if (!thumbCursor.moveToFirst()) {
				return thumbnailPath;
			}
			int dataIndex = thumbCursor.getColumnIndexOrThrow("_data");
			thumbnailPath = thumbCursor.getString(dataIndex);
		} finally {
			if (thumbCursor != null) {
				thumbCursor.close();
			}
		}
		return thumbnailPath;
	}

	private ContextWrapper getContext() {
		return null;
	}

	/**
	 * Accepts names ending in .mp3, .m4a, .aac, .amr, .3gp or .mp4 in all-lowercase or
	 * all-uppercase; a mixed-case ending such as ".Mp3" is rejected.
	 */
	class FileExtensionFilter implements FilenameFilter {
		@Override
	    public boolean accept(File dir, String name) {
	        return (name.endsWith(".mp3")  || name.endsWith(".MP3") || name.endsWith(".m4a") || name.endsWith(".M4A") || name.endsWith(".AAC") || name.endsWith(".aac") || name.endsWith(".amr") || name.endsWith(".AMR") || name.endsWith(".3gp") || name.endsWith(".3GP") || name.endsWith(".MP4") || name.endsWith(".mp4"));
	    }
	}

	
	public ArrayList<HashMap<String, String>> getSongListSdCard() 
	{
		
		File home = new File(MEDIA_PATH);

        ArrayList<HashMap<String, String>> songsList = new ArrayList<HashMap<String, String>>();

        // Looks only at files directly in the storage root; subfolders are not scanned.
        // null when the root can't be listed: then the list stays empty
        if (home.listFiles(new FileExtensionFilter()) != null) {
            for (File file : home.listFiles(new FileExtensionFilter())) {
                HashMap<String, String> song = new HashMap<String, String>();
                // Drops the last four characters, the dot plus the three-letter extension every
                // accepted name has: "song.mp3" becomes "song".
                song.put("songTitle", file.getName().substring(0, (file.getName().length() - 4)));
                song.put("songPath", file.getPath());

                // Adding each song to SongList
                songsList.add(song);
            }
        }
        return songsList;
    }
	
	
	 private static Bitmap transform(Matrix m, Bitmap b, int dstWidth,
             int dstHeight, int desiredDensity) {
		 return null;
	 }
	 
	 // removes duplicate entries; the original order is not kept
	 public ArrayList<HashMap<String, String>> getFilterList(ArrayList<HashMap<String, String>> al) {
	       // HashMap equality compares all key-value pairs, so only maps identical in every key
	       // and value collapse; the same list object is cleared, refilled and returned.
	       Set<HashMap<String, String>> hs = new HashSet<>();
	        hs.addAll(al);
	        al.clear();
	        al.addAll(hs);
	        return al;
	    }

	}
