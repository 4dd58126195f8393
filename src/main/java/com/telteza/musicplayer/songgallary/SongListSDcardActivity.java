/*
 * Shows every entry in the folder of the song path saved in default SharedPreferences under
 * "selected_save_path". onCreate strips the file name to get that folder and lists its entries. It
 * builds a JSON array with each entry's name, folder, path and album art, and hands the same names
 * to SongListSDcardAdapter. The static pathofFile is shared with the adapter, which prefixes it to
 * each name to find the file. A tap stores the JSON, the position and this activity's name in
 * preferences, then opens MainPlayerActivity.
 */
package com.telteza.musicplayer.songgallary;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.telteza.musicplayer.R;
import com.telteza.musicplayer.Utilities;
import com.telteza.musicplayer.home.HomeActivity;
import com.telteza.musicplayer.home.MainPlayerActivity;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONObject;

public class SongListSDcardActivity extends Activity{

	ListView lvSongList;
	TextView tvFolderTitle,tvNumberOfSong,tvFolderLocation;
	/**
	 * Static so SongListSDcardAdapter.getView can prefix it to each entry name; it must hold the
	 * folder before the adapter draws rows.
	 */
	public static String pathofFile = "";
	SongListSDcardAdapter songListAdapter;
	ImageView ivAlbumArt;
	
	String KEY_SAVE_PATH = "selected_save_path";
	String KEY_SAVE_IMAGE_PATH = "selected_image_save_path";
	SharedPreferences prefs ;
	String filePath = "";
	final String KEY_SONG_NAME = "song_name";
	final String KEY_SONG_FOLDER_NAME = "song_folder_name";
	final String KEY_SONG_PATH = "song_pahth_dir";
	final String KEY_SONG_FULL_FILE_PATH = "song_full_name";
	final String KEY_SONG_ALBUM_ART = "song_album_art";
	final String KEY_ACTIVITY_NAME_SONG_LIST = "com.telteza.musicplayer.songgallary.SongListSDcardActivity";
	final String KEY_SONG_JSON = "song_json";
	JSONArray songJsonArray;
	
	
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.sogn_list);
	
		// Reset because the loop below appends to it with +=; a second launch would otherwise join
		// the new folder onto the old one.
		pathofFile = "";
		
		
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		lvSongList = (ListView) findViewById(R.id.lvSongList);
		tvFolderTitle = (TextView) findViewById(R.id.tvFolderTitle_songlist);
		tvNumberOfSong = (TextView) findViewById(R.id.tvNoOfSong_songlist);
		tvFolderLocation = (TextView) findViewById(R.id.tvFolderLocation_songlist);
		ivAlbumArt = (ImageView) findViewById(R.id.ivAlbumArtImage_songList);
	
		 try {
				
				if (Utilities.checkIfGooglePlayServicesAreAvailable(SongListSDcardActivity.this))
				{

				
					AdView mAdView = (AdView) findViewById(R.id.adView);
					AdRequest adRequest = new AdRequest.Builder().build();
					mAdView.loadAd(adRequest);

				}
					
				
			} catch (Exception ex) {

				ex.printStackTrace();
				System.out.println("======Execption Addmob ");
			}
		
		try {
			
			// Null when no path was saved; the split below then throws, the catch leaves
			// pathofFile as "", and the folder listing ends up empty.
			filePath  = prefs.getString(KEY_SAVE_PATH, null);
			System.out.println("============ path====="+ filePath);
			
		} 
		
		catch (Exception ex) {
			
			ex.printStackTrace();
		}
		
		try {
			
			String ImagePath  = prefs.getString(KEY_SAVE_IMAGE_PATH, null);
			
			try {
				
				// Clears any earlier image so only the bitmap or the fallback drawable set below
				// shows.
				ivAlbumArt.destroyDrawingCache();
				ivAlbumArt.setBackgroundDrawable(null);
				ivAlbumArt.setImageBitmap(null);
				
			} catch (Exception ex) {
				
				ex.printStackTrace();
			}
			
			
			Bitmap bitmap = Utilities.getImage(this, ImagePath);
			
			if (bitmap != null) {
				
				ivAlbumArt.setImageBitmap(bitmap);
				ivAlbumArt.setScaleType(ImageView.ScaleType.FIT_XY);
				
			}
			else
			{
				// No bitmap came back for the saved image path, so the playlist drawable is shown
				// as the background instead.
				ivAlbumArt.setBackgroundResource(R.drawable.playlist);
				
				System.out.println("============image path====="+ ImagePath);
			}
		
			
		} 
		
		catch (Exception ex) {
			
			ex.printStackTrace();
			ivAlbumArt.setImageBitmap(null);
		}
		
		String [] pathofFilePart = null;
		try {
			
			// folder of the selected song, without the file name
			pathofFilePart = filePath.split("/");
			
			// Joins every part but the last: "/storage/emulated/0/Music/a.mp3" splits into "",
			// "storage", "emulated", "0", "Music", "a.mp3" and yields
			// "/storage/emulated/0/Music/".
			for (int i = 0; i < pathofFilePart.length - 1; i++) {
				
				pathofFile += pathofFilePart[i]+"/";
				
			}
			
		} 
		catch (Exception ex) {
			
			ex.printStackTrace();
		}
		 
		
		String [] allPath = null;
		
		try {
			
			// list every entry of the song's folder
			File files = new File (pathofFile);

				 // Names every entry, subfolders and non-audio files included.
				 allPath = files.list();
				 // null when the folder can't be listed: then it shows no songs
				 if (allPath == null) {
					 allPath = new String[0];
				 }
				 System.out.println("============ all path=====  "+ pathofFile);
				 System.out.println("============ all Path ====  "+ allPath);

				for ( int i = 0; i < allPath.length-1; i++)
				{
					System.out.println("======== file Path "+allPath[i]);
				}
			
		} 
		
		catch (Exception ex) {
			
			ex.printStackTrace();
		}
		
		
		try {
			
			 songJsonArray = new JSONArray();
			
			// One JSON object per listed entry, in allPath order, so a list position also indexes
			// this array.
			for (int i = 0; i < allPath.length; i++) {
				
                JSONObject jMainObj = new JSONObject();
				
				jMainObj.put(KEY_SONG_NAME,allPath[i]);
				// The second-to-last part is the folder name, "Music" in the example above; if
				// this throws, the catch ends the loop and the array keeps the objects built so
				// far.
				jMainObj.put(KEY_SONG_FOLDER_NAME,pathofFilePart[pathofFilePart.length-2]);
				jMainObj.put(KEY_SONG_PATH,pathofFile);
				
				jMainObj.put(KEY_SONG_FULL_FILE_PATH,pathofFile+allPath[i]);
				
				
				// Every entry gets the same saved image path, or "" when none is saved.
				String ImagePath  = prefs.getString(KEY_SAVE_IMAGE_PATH, null);
				
				if (ImagePath != null)
				{
					jMainObj.put(KEY_SONG_ALBUM_ART,ImagePath);
				}
				else
				{
					jMainObj.put(KEY_SONG_ALBUM_ART,"");
				}
				
				
				
				songJsonArray.put(jMainObj);
				
			}
			
			System.out.println("========SONG JSON ==== "+songJsonArray.toString());
			
		} 
		catch (Exception ex) {
			
			ex.printStackTrace();
		}
		
		
		try {
			
			tvFolderLocation.setText(pathofFile);
			
		} 
		
		catch (Exception ex) {
			
			ex.printStackTrace();
		}
		
		
		try {
			
			tvFolderTitle.setText(pathofFilePart[pathofFilePart.length-2]);
			
		} 
		catch (Exception ex) {
			ex.printStackTrace();
		}
		
		
		
		
		try {
			
			// The count is allPath.length, so it includes every listed entry, not only songs.
			tvNumberOfSong.setText(getResources().getString(R.string.total_songs)+" : "+allPath.length);
			
		} 
		
		catch (Exception ex) {
			ex.printStackTrace();
		}
		
		
		// The adapter gets the same allPath array as the JSON, so row positions line up with
		// songJsonArray indexes.
		songListAdapter = new SongListSDcardAdapter(this, allPath);
		lvSongList.setAdapter(songListAdapter);
		
		
		lvSongList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				// commit() writes synchronously, so the JSON, position and source activity name
				// are stored before MainPlayerActivity starts.
				SharedPreferences.Editor editor = prefs.edit();
				editor.putString("activity_from", KEY_ACTIVITY_NAME_SONG_LIST);
				editor.putInt("song_positions", position);
				editor.putString(KEY_SONG_JSON, songJsonArray.toString());
				editor.commit();
				
				startActivity(new Intent(SongListSDcardActivity.this, MainPlayerActivity.class));
			}
		});
	}

	@Override
	public void onBackPressed() {
		// super finishes this activity, then HomeActivity is started explicitly.
		super.onBackPressed();

		startActivity(new Intent(SongListSDcardActivity.this, HomeActivity.class));
		finish();
	}
	
}
