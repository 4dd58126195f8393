/*
 * Runs a music player's home screen, where four tab buttons share one GridView: folders, a gallery
 * tab that only changes the highlighting, artists and all songs. The folder tab's data comes
 * either from LoadingSong, which scans songs, groups them by folder and caches three JSON arrays
 * in the default SharedPreferences, or from LoadSongsFromSave, which rebuilds the parallel folder
 * lists from that cache. The static tabPosition decides what a grid tap does. Taps write the
 * selection into the same preferences and then start the next activity. Back shows a loaded
 * interstitial ad and then finishes.
 */
package com.telteza.musicplayer.home;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.telteza.musicplayer.R;
import com.telteza.musicplayer.Utilities;
import com.telteza.musicplayer.artist.ArtistData;
import com.telteza.musicplayer.artist.MyArtistManager;
import com.telteza.musicplayer.artist.SelectedSongListArtistActivity;
import com.telteza.musicplayer.songgallary.SongListSDcardActivity;
import com.telteza.musicplayer.songgallary.SongsManagerScanAll;
import com.telteza.musicplayer.songmaneger.SongsManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomeActivity extends Activity {
    Button btSdCard, btGallery, btAllSongs, btArtists;
    /**
     * Index of the highlighted tab: 0 folders, 1 gallery, 2 artists, 3 all songs; being static, it
     * is shared by every instance of the activity.
     */
    static int tabPosition;
    ImageButton btRefresh;
    GridView gridview;
    /**
     * Holds the scan result while the folder tab is built, or the album playlist after the
     * all-songs tab is opened; the last writer wins.
     */
    ArrayList<HashMap<String, String>> songsList = new ArrayList<HashMap<String, String>>();
    /**
     * FolderNameListOnly, numberOfSongsEachFolder, ImagePathOfFolder and FilePathOfFolder are filled
     * in folder order, so a grid position on the folder tab indexes all four.
     */
    ArrayList<HashMap<String, String>> FolderList = new ArrayList<HashMap<String, String>>();
    ArrayList<String> FolderNameListOnly = new ArrayList<String>();
    ArrayList<String> numberOfSongsEachFolder = new ArrayList<String>();
    /**
     * A separate list object handed to the all-songs adapter, so a later reassignment of songsList
     * does not change what that adapter shows.
     */
    ArrayList<HashMap<String, String>> songsListData;
    ArrayList<String> ImagePathOfFolder = new ArrayList<String>();
    ArrayList<String> FilePathOfFolder = new ArrayList<String>();
    SongsManagerScanAll mSongManager;
    /**
     * Preference keys under which a tapped folder's song path and image path are written before
     * the folder song list is opened.
     */
    String KEY_SAVE_PATH = "selected_save_path";
    String KEY_SAVE_IMAGE_PATH = "selected_image_save_path";
    SharedPreferences prefs;
    FolderAdapter folderAdapter;
    AdView mAdView;

    PlayListAdapter listAdapter;

    private InterstitialAd interstitial;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.home_activity);

        gridview = (GridView) findViewById(R.id.gridview_home_activity);
        prefs = PreferenceManager.getDefaultSharedPreferences(HomeActivity.this);

        mAdView = (AdView) findViewById(R.id.adView);

        interstitial = new InterstitialAd(this);
        // The full-screen ad unit id comes from a string resource.
        interstitial.setAdUnitId(getResources().getString(R.string.adUnitId_fullscr));


        // Create ad request.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                .build();

        // Begin loading your interstitial.
        mAdView.loadAd(adRequest);
        interstitial.loadAd(adRequest);

        try {
            // A second banner request is sent only when Play services report as available; any
            // failure here is logged and the screen carries on.
            if (Utilities.checkIfGooglePlayServicesAreAvailable(HomeActivity.this)) {

                AdRequest adREQ = new AdRequest.Builder().build();
                mAdView.loadAd(adREQ);

            }
        } catch (Exception ex) {
            ex.printStackTrace();
            System.out.println("======Execption Addmob ");
        }


        // Three columns suit the folder tab, which is the tab shown first.
        gridview.setNumColumns(3);

        tabPosition = 0;
        btSdCard = (Button) findViewById(R.id.btSdCard_home_activity);
        btGallery = (Button) findViewById(R.id.btGallary_home_activity);
        btArtists = (Button) findViewById(R.id.Artistis_home_activity);
        btAllSongs = (Button) findViewById(R.id.btAllSongs_activity);
        btRefresh = (ImageButton) findViewById(R.id.btRefresh);
        try {
            btSdCard.setBackgroundResource(R.drawable.bg_player_header_h);
            btGallery.setBackgroundResource(R.drawable.bg_player_header);
            btArtists.setBackgroundResource(R.drawable.bg_player_header);
            btAllSongs.setBackgroundResource(R.drawable.bg_player_header);
            // The folder-name key is written only by LoadingSong, so its absence means no scan has
            // ever been cached: scan now, otherwise rebuild instantly from the cache.
            String mCheck = prefs.getString("foldernamelistonly", null);
            if (mCheck == null) {
                new LoadingSong().execute();
            } else {

                LoadSongsFromSave();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }


        // Refresh always rescans and overwrites the cache, whatever tab is showing, and the grid
        // switches back to the folder adapter when the scan ends.
        btRefresh.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    new LoadingSong().execute();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });


        // When the scan path was taken, the lists are still the empty ones created in
        // onPreExecute, because doInBackground has not filled them yet.
        System.out.println("TAG===============Sogn List   ====  " + FolderNameListOnly.toString());

        gridview.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {


                try {
                    // Only the folder and all-songs tabs act on grid taps; artist cells install
                    // their own click listeners, and the gallery tab leaves the previous adapter
                    // in place.
                    if (tabPosition == 0) {
                        // Position indexes the path lists from the latest scan or cache load,
                        // which follow the same order as the folder names shown.
                        String path = FilePathOfFolder.get(position).trim();
                        String ImagePath = ImagePathOfFolder.get(position).trim();

                        // commit writes synchronously, so the next activity can read both paths as
                        // soon as it starts.
                        SharedPreferences.Editor editor = prefs.edit();
                        editor.putString(KEY_SAVE_PATH, path);
                        editor.putString(KEY_SAVE_IMAGE_PATH, ImagePath);
                        editor.commit();
                        startActivity(new Intent(HomeActivity.this, SongListSDcardActivity.class));

                    } else if (tabPosition == 3) {
                        SharedPreferences.Editor editor = prefs.edit();
                        // The position is in the order of getAlbumPlayList, because songsListData
                        // copies that list entry by entry.
                        editor.putString("activity_from", KEY_ACTIVITY_NAME_HOME_ALL_LIST);
                        editor.putInt("song_positions", position);
                        editor.commit();
                        startActivity(new Intent(HomeActivity.this, MainPlayerActivity.class));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        btSdCard.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                gridview.setNumColumns(3);
                tabPosition = 0;
                btSdCard.setBackgroundResource(R.drawable.bg_player_header_h);
                btGallery.setBackgroundResource(R.drawable.bg_player_header);
                btArtists.setBackgroundResource(R.drawable.bg_player_header);
                btAllSongs.setBackgroundResource(R.drawable.bg_player_header);
                // Same cache-or-scan choice as in onCreate, so returning to this tab reloads from
                // preferences rather than rescanning.
                String mCheck = prefs.getString("foldernamelistonly", null);
                if (mCheck == null) {
                    new LoadingSong().execute();
                } else {
                    LoadSongsFromSave();
                }
            }
        });
        btGallery.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                tabPosition = 1;
                btSdCard.setBackgroundResource(R.drawable.bg_player_header);
                btGallery.setBackgroundResource(R.drawable.bg_player_header_h);
                btArtists.setBackgroundResource(R.drawable.bg_player_header);
                btAllSongs.setBackgroundResource(R.drawable.bg_player_header);
            }
        });
        btArtists.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                tabPosition = 2;
                // One column because each artist row is a full-width cell.
                gridview.setNumColumns(1);
                btSdCard.setBackgroundResource(R.drawable.bg_player_header);
                btGallery.setBackgroundResource(R.drawable.bg_player_header);
                btArtists.setBackgroundResource(R.drawable.bg_player_header_h);
                btAllSongs.setBackgroundResource(R.drawable.bg_player_header);
                try {

                    // scanSdcardArtists runs on the UI thread at every tap of the tab; a failure
                    // leaves the previous adapter in the grid.
                    ArrayAdapter<ArtistData> ad = new ArtistSongAdapter(HomeActivity.this, R.layout.artist_view_cell_nsoft, MyArtistManager.scanSdcardArtists(HomeActivity.this));
                    gridview.setAdapter(ad);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }


            }
        });
        btAllSongs.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                tabPosition = 3;
                btSdCard.setBackgroundResource(R.drawable.bg_player_header);
                btGallery.setBackgroundResource(R.drawable.bg_player_header);
                btArtists.setBackgroundResource(R.drawable.bg_player_header);
                btAllSongs.setBackgroundResource(R.drawable.bg_player_header_h);
                // The song maps are shared by reference; only the outer list is new.
                songsListData = new ArrayList<HashMap<String, String>>();
                SongsManager plm = new SongsManager(HomeActivity.this);
                songsList = plm.getAlbumPlayList();
                for (int i = 0; i < songsList.size(); i++) {
                    HashMap<String, String> song = songsList.get(i);
                    // adding HashList to ArrayList
                    songsListData.add(song);
                }
                listAdapter = new PlayListAdapter(HomeActivity.this, songsListData);

                gridview.setNumColumns(1);

                gridview.setAdapter(listAdapter);
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Passed as the activity_from preference value so the player activity can tell it was opened
     * from the all-songs list here.
     */
    final String KEY_ACTIVITY_NAME_HOME_ALL_LIST = "com.telteza.musicplayer.songgallary.HomeActivity";

    @Override
    public void onBackPressed() {
        displayInterstitial();
    }

    /**
     * finish runs on both branches, so back always closes the screen; the ad is shown first only
     * if it has finished loading.
     */
    public void displayInterstitial() {
        if (interstitial.isLoaded()) {
            interstitial.show();
            finish();
        } else {
            finish();
        }
    }

    /**
     * Empties the four folder lists in place and refills them from the three cached JSON strings,
     * then gives the grid a new FolderAdapter over those same list objects.
     */
    public void LoadSongsFromSave() {
        try {
            if (FolderNameListOnly != null) {
                FolderNameListOnly.clear();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (ImagePathOfFolder != null) {
                ImagePathOfFolder.clear();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (FilePathOfFolder != null) {
                FilePathOfFolder.clear();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (numberOfSongsEachFolder != null) {
                numberOfSongsEachFolder.clear();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A missing key leaves its list empty instead of failing; for example a cache with names
        // but no path array shows folders that cannot be opened.
        String stfoldernamelistonly = prefs.getString("foldernamelistonly", null);
        String pathOfimagefilelist = prefs.getString("pathOfimagefilelist", null);
        String stNumberOfSongsEachFolderList = prefs.getString("numberofsognechfolderlist", null);

        if (stfoldernamelistonly != null) {

            try {
                JSONArray jsonFolderListArr = new JSONArray(stfoldernamelistonly);
                // A bad entry here skips only that folder name, because each item has its own try
                // block.
                for (int i = 0; i < jsonFolderListArr.length(); i++) {
                    try {
                        FolderNameListOnly.add(jsonFolderListArr.getJSONObject(i).getString("songFolder"));
                    } catch (Exception ex) {
                        ex.printStackTrace();

                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else {
            System.out.println("====stfoldernamelistonly not found null ");
        }

        if (pathOfimagefilelist != null) {
            System.out.println("====pathOfimagefilelist found " + pathOfimagefilelist);
            try {
                JSONArray PathOfImageFileListArr = new JSONArray(pathOfimagefilelist);
                // Image and path come from the same JSON object, so the two lists always grow
                // together; a bad entry stops the loop for both.
                for (int i = 0; i < PathOfImageFileListArr.length(); i++) {


                    ImagePathOfFolder.add(PathOfImageFileListArr.getJSONObject(i).getString("songImage"));
                    FilePathOfFolder.add(PathOfImageFileListArr.getJSONObject(i).getString("songPath"));

                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else {
            System.out.println("====pathOfimagefilelist not found null ");
        }
        try {
            if (stNumberOfSongsEachFolderList != null) {
                JSONArray NumberOfSongsEachFolderArr = new JSONArray(stNumberOfSongsEachFolderList);
                for (int i = 0; i < NumberOfSongsEachFolderArr.length(); i++) {
                    // Counts were stored as JSON numbers and are read back as strings, for example
                    // {"pos":2} becomes "2".
                    numberOfSongsEachFolder.add(NumberOfSongsEachFolderArr.getJSONObject(i).getString("pos"));

                }

            } else {
                System.out.println("====pathOfimagefilelist not found null ");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        try {
            folderAdapter = new FolderAdapter(HomeActivity.this, FolderNameListOnly,
                    numberOfSongsEachFolder, ImagePathOfFolder);
            gridview.setAdapter(folderAdapter);
            gridview.setNumColumns(3);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Shows one artist per row with a song-count label and opens that artist's song list on tap.
     */
    private class ArtistSongAdapter extends ArrayAdapter<ArtistData> {

        Context mContext;

        ArrayList<ArtistData> my_al;

        public ArtistSongAdapter(Context context, int textViewResourceId, ArrayList<ArtistData> al) {
            super(context, textViewResourceId, al);
            my_al = al;
            mContext = context;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Recycles the row view when the grid offers one and inflates the cell layout only
            // otherwise.
            View v = convertView;
            if (v == null) {
                LayoutInflater vi = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                v = vi.inflate(R.layout.artist_view_cell_nsoft, null);
            }

            TextView title = (TextView) v.findViewById(R.id.tv_title);
            title.setText(my_al.get(position).artist);

            TextView album = (TextView) v.findViewById(R.id.tv_album);
            // Singular label only for exactly one track, so 0 and 2 both read as "Songs".
            if (my_al.get(position).no_of_tracks == 1) {
                album.setText(my_al.get(position).no_of_tracks + " Song");
            } else {
                album.setText(my_al.get(position).no_of_tracks + " Songs");
            }


            // Setting a new listener each time replaces the one left on a recycled view, so a tap
            // always uses this row's position.
            v.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {

                    SharedPreferences.Editor editor = prefs.edit();
                    // The id is stored as a string, and "from" marks the artist path for the
                    // selected-song-list activity.
                    editor.putString("artist_id", "" + my_al.get(position).artist_id);
                    editor.putString("from", "artist");
                    editor.commit();
                    startActivity(new Intent(HomeActivity.this, SelectedSongListArtistActivity.class));

                }
            });
            return v;
        }

    }

    /**
     * Scans every song, derives per-folder lists and stores them as JSON in preferences, showing a
     * blocking progress dialog meanwhile.
     */
    private class LoadingSong extends AsyncTask<Void, Void, Void> {
        ProgressDialog pd;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            try {
                // The scan runs here on the UI thread before the dialog appears; doInBackground
                // only groups what songsList already holds.
                mSongManager = new SongsManagerScanAll(HomeActivity.this);
                songsList = mSongManager.getPlayList();

            } catch (Exception ex) {
                ex.printStackTrace();
            }
            pd = new ProgressDialog(HomeActivity.this);
            pd.setMessage(getResources().getString(R.string.Loading_songs_Please_wait));
            // Not cancelable, so the user waits until onPostExecute dismisses it.
            pd.setCancelable(false);
            pd.show();
            try {
                // New lists for the scan to fill, so the adapter on screen keeps its own until
                // onPostExecute hands these to a new one.
                FolderNameListOnly = new ArrayList<String>();
                ImagePathOfFolder = new ArrayList<String>();
                FilePathOfFolder = new ArrayList<String>();
                numberOfSongsEachFolder = new ArrayList<String>();
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }

        @Override
        protected Void doInBackground(Void... params) {

            JSONArray jsonFolderListArr = new JSONArray();
            JSONArray PathOfImageFileListArr = new JSONArray();
            JSONArray NumberOfSongsEachFolderArr = new JSONArray();


            // Collects one folder name per song, with repeats, before deduplicating.
            for (int i = 0; i < songsList.size(); i++) {
                FolderNameListOnly.add(songsList.get(i).get("songFolder"));
            }
            System.out.println("TAG Folder ==== jsonFolderList " + jsonFolderListArr.toString());
            try {
                // remove duplicate folder names
                Set<String> hs = new HashSet<String>();
                hs.addAll(FolderNameListOnly);
                FolderNameListOnly.clear();
                FolderNameListOnly.addAll(hs);
                try {
                    for (int i = 0; i < FolderNameListOnly.size(); i++) {
                        JSONObject jsonFolderList = new JSONObject();
                        jsonFolderList.put("songFolder", FolderNameListOnly.get(i));
                        jsonFolderListArr.put(jsonFolderList);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            } catch (Exception ex) {
                ex.printStackTrace();
            }




            // For each folder, counts matching songs by a case-insensitive name comparison. For
            // example, songs in folders A, A and B give counts 2 and 1, and the image and path of
            // the first A song and of the B song.
            for (int i = 0; i < FolderNameListOnly.size(); i++) {
                int k = 0;

                String str = FolderNameListOnly.get(i);
                System.out.println("TAG======= Str name outer  " + str);
                System.out.println("TAG======= Str name i++ " + i);

                for (int j = 0; j < songsList.size(); j++) {

                    // A song with no folder name makes equalsIgnoreCase throw; the catch logs it
                    // and that song is skipped.
                    String str1 = songsList.get(j).get("songFolder");
                    System.out.println("TAG======= Str name inner " + str);
                    try {
                        // the first song of each folder supplies its image and path
                        if (str1.equalsIgnoreCase(str)) {
                            if (++k == 1) {

                                ImagePathOfFolder.add(songsList.get(j).get("songImage"));
                                FilePathOfFolder.add(songsList.get(j).get("songPath"));

                            }

                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }


                }


                // A count is added for every folder, including 0, so this list always matches the
                // folder names in length.
                numberOfSongsEachFolder.add("" + k);

                try {
                    JSONObject NumberOfSongsEachFolderList = new JSONObject();
                    NumberOfSongsEachFolderList.put("pos", k);
                    NumberOfSongsEachFolderArr.put(NumberOfSongsEachFolderList);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }



            }
            try {
                // Pairs image and path by index into one object per folder, for example
                // {"songImage":…, "songPath":…}.
                for (int i = 0; i < ImagePathOfFolder.size(); i++) {
                    JSONObject PathOfImageFileList = new JSONObject();
                    PathOfImageFileList.put("songImage", ImagePathOfFolder.get(i));
                    PathOfImageFileList.put("songPath", FilePathOfFolder.get(i));
                    PathOfImageFileListArr.put(PathOfImageFileList);

                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }


            // Overwrites all three cached arrays together, so the next load from preferences sees
            // one consistent scan.
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("foldernamelistonly", jsonFolderListArr.toString());
            editor.putString("pathOfimagefilelist", PathOfImageFileListArr.toString());
            editor.putString("numberofsognechfolderlist", NumberOfSongsEachFolderArr.toString());
            editor.commit();


            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            try {
                // A failure to dismiss is only logged, so the adapter update below still runs.
                pd.dismiss();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            try {
                // Builds the adapter over the lists filled by this scan, replacing the one that
                // still held the previous lists.
                folderAdapter = new FolderAdapter(HomeActivity.this, FolderNameListOnly,
                        numberOfSongsEachFolder, ImagePathOfFolder);
                gridview.setAdapter(folderAdapter);
                gridview.setNumColumns(3);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }


    }
}
