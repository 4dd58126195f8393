/*
 * Shows the now-playing screen and acts as a remote control for the background playback service
 * MyServiceBackPlay. onCreate binds views and ads in SetUI, then SetUIValue, then asks the service
 * to play. SetUIValue picks where the playlist comes from using the "activity_from" and
 * "song_json" preferences, and the current song from "song_positions". Buttons and the playlist
 * dialog send action intents to the service rather than touching a player directly. Views and the
 * playlist are static fields, so they are reachable without an instance and outlive any one
 * activity.
 */
package com.telteza.musicplayer.home;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.telteza.musicplayer.R;
import com.telteza.musicplayer.Utilities;
import com.telteza.musicplayer.artist.SelectedSongListArtistActivity;
import com.telteza.musicplayer.songgallary.SongListSDcardActivity;
import com.telteza.musicplayer.songgallary.Utils;
import com.telteza.musicplayer.songmaneger.SongsManager;

import java.util.ArrayList;
import java.util.HashMap;

public class MainPlayerActivity extends Activity implements View.OnClickListener {

	public static Handler mHandler = new Handler();
	private SongsManager songManager;
	public static Utilities utils = new Utilities();
	/**
	 * Index into songsList of the song shown; reloaded from the "song_positions" preference,
	 * defaulting to 0 when it was never written.
	 */
	private int currentSongIndex = 0;
	private boolean isShuffle = false;
	private boolean isRepeat = false;
	Context mContext;

	// UI Reference
	public static SeekBar songProgressBar;// UI Reference for Seek bar.
	public static TextView songalbumName, songArtistName, tvSongTitle,
			songCurrentDurationLabel, songTotalDurationLabel, tvSerialTotal,
			tvGallery;// UI TextViews
	public static ImageView imageview,
			ivPlayPause;
	public static FrameLayout btnPlay, btnNext, btnPrevious, btnShuffle,
			btnRepeat;
	public static LinearLayout bg;
	public static Button btCurrentList, btMenu, btShare;
	WebView wb;

	AdView mAdView;
	SharedPreferences prefs;

	Button btCurrentPlaylist;

	// Interstitial ads
	private InterstitialAd interstitial;

	/**
	 * Key of the preference naming the screen that opened the player; the three names below are
	 * compared to it ignoring case, both in SetUIValue to choose the list and in onBackPressed to
	 * choose where Back returns.
	 */
	final String KEY_ACTIVITY_FROM = "activity_from";
	final String KEY_ACTIVITY_NAME_SONG_LIST = "com.telteza.musicplayer.songgallary.SongListSDcardActivity";
	final String KEY_ACTIVITY_NAME_SELECTED_SONGLIST_ARTIST = "com.telteza.musicplayer.artist.SelectedSongListArtistActivity";
	final String KEY_ACTIVITY_NAME_HOME_ALL_LIST = "com.telteza.musicplayer.songgallary.HomeActivity";
	final String KEY_SONG_JSON = "song_json";

	/**
	 * Current playlist, replaced as a whole by SetUIValue and handed by reference to the playlist
	 * dialog's adapter; being static it survives this activity being recreated.
	 */
	public static ArrayList<HashMap<String, String>> songsList = new ArrayList<HashMap<String, String>>();
	final int NOTIFICATION_ID = 1;
	static final String background = "background";
	boolean isFromNotification = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The no-title feature has to be requested before setContentView adds content, or the
		// window rejects the request with an exception.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.player_main_activity);

		// SetUI must run first: it assigns mContext and prefs, which SetUIValue and the service
		// intent below both use.
		SetUI();
		SetUIValue();

		Intent intent = new Intent(mContext, MyServiceBackPlay.class);
		intent.setAction("com.telteza.musicplayer.action.PLAY");
		// "isReset" forwards the launch intent's "isNotification" extra, false when the extra is
		// absent.
		intent.putExtra("isReset",
				getIntent().getBooleanExtra("isNotification", false));
		startService(intent);

	}

	@Override
	protected void onPause() {
		super.onPause();

	}

	/**
	 * CutPasteId is suppressed because btCurrentList and btCurrentPlaylist are looked up with the
	 * same id, so both fields refer to one button; only btCurrentPlaylist gets the click listener
	 * that onClick compares against.
	 */
	@SuppressLint("CutPasteId")
	void SetUI() {
		mContext = this;

		// All player views
		bg = (LinearLayout) findViewById(R.id.ll_background);
		songProgressBar = (SeekBar) findViewById(R.id.sb_progress);
		songalbumName = (TextView) findViewById(R.id.tv_album);
		songArtistName = (TextView) findViewById(R.id.tv_artist);
		tvSongTitle = (TextView) findViewById(R.id.tv_title);
		songCurrentDurationLabel = (TextView) findViewById(R.id.tv_duration);
		songTotalDurationLabel = (TextView) findViewById(R.id.tv_total_duration);
		tvSerialTotal = (TextView) findViewById(R.id.tv_counter);
		imageview = (ImageView) findViewById(R.id.iv_album_art);
		ivPlayPause = (ImageView) findViewById(R.id.iv_play_pause);
		btnRepeat = (FrameLayout) findViewById(R.id.fl_repeat);
		btnShuffle = (FrameLayout) findViewById(R.id.fl_shuffle);

		tvGallery = (TextView) findViewById(R.id.tvTitle_player_main_activity);
		btShare = (Button) findViewById(R.id.btSahre_player_main_activity);
		wb = (WebView) findViewById(R.id.wbVisulazer_playermain_activity);
		btCurrentList = (Button) findViewById(R.id.btCurrentPlaylist_play_main_activity);
		prefs = PreferenceManager.getDefaultSharedPreferences(this);

		btMenu = (Button) findViewById(R.id.btMenuPanel_play_main_activity);
		btCurrentPlaylist = (Button) findViewById(R.id.btCurrentPlaylist_play_main_activity);
		btCurrentPlaylist.setOnClickListener(this);

		// Listeners
		btnNext = (FrameLayout) findViewById(R.id.fl_next);
		btnNext.setOnClickListener(this);
		btnPrevious = (FrameLayout) findViewById(R.id.fl_prev);
		btnPrevious.setOnClickListener(this);
		btnPlay = (FrameLayout) findViewById(R.id.fl_play_pause);
		btnPlay.setOnClickListener(this);
		btnShuffle.setOnClickListener(this);
		btShare.setOnClickListener(this);

		// Initialize ads
		mAdView = (AdView) findViewById(R.id.adView);

		interstitial = new InterstitialAd(MainPlayerActivity.this);
		interstitial.setAdUnitId(getResources().getString(
				R.string.adUnitId_fullscr));

		// Create ad request.
		AdRequest adRequest = new AdRequest.Builder()
				.addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();

		mAdView.loadAd(adRequest);

		// Begin loading your interstitial.
		interstitial.loadAd(adRequest);

		try {

			// When Play Services are reported available the banner is loaded again with a plain
			// request; any exception here is only logged, so ad failures never stop the screen
			// from opening.
			if (Utilities
					.checkIfGooglePlayServicesAreAvailable(MainPlayerActivity.this)) {
				mAdView.loadAd(new AdRequest.Builder().build());
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			System.out.println("======Execption Addmob ");
		}

	}

	/**
	 * Loads the song list and shows the current song
	 * */
	void SetUIValue() {

		songManager = new SongsManager(mContext);

		// from others activity
		String FromActivity = prefs.getString(KEY_ACTIVITY_FROM, null);
		currentSongIndex = prefs.getInt("song_positions", 0);

		// With no origin stored the full list from SongsManager is used; an origin that matches
		// none of the three names leaves songsList as it was before.
		if (FromActivity != null) {

			// The SD card and artist origins both rebuild the list from the JSON stored under
			// KEY_SONG_JSON; if that key is missing a toast is shown and the previous songsList
			// stays in place.
			if (FromActivity.equalsIgnoreCase(KEY_ACTIVITY_NAME_SONG_LIST)) {
				// from sdcard

				String JSONDATA = prefs.getString(KEY_SONG_JSON, null);
				if (JSONDATA != null) {
					songsList = songManager.getPlayListCallbySongList(JSONDATA);
					currentSongIndex = prefs.getInt("song_positions", 0);
				} else {
					Toast.makeText(this, "Error ocuure try later .",
							Toast.LENGTH_LONG).show();
				}

				System.out
						.println("================== From SDCared ==============");
			} else if (FromActivity
					.equalsIgnoreCase(KEY_ACTIVITY_NAME_SELECTED_SONGLIST_ARTIST)) {
				// from artist list
				String JSONDATA = prefs.getString(KEY_SONG_JSON, null);
				if (JSONDATA != null) {
					songsList = songManager.getPlayListCallbySongList(JSONDATA);
					currentSongIndex = prefs.getInt("song_positions", 0);
				} else {
					Toast.makeText(this, "Error ocuure try later .",
							Toast.LENGTH_LONG).show();
				}

				System.out
						.println("================== From Artists ==============");
			} else if (FromActivity
					.equalsIgnoreCase(KEY_ACTIVITY_NAME_HOME_ALL_LIST)) {

				// from all song list of all song
				songsList = songManager.getPlayList();
				currentSongIndex = prefs.getInt("song_positions", 0);

				System.out
						.println("================== From All SongList ==============");
			}
		} else {

			songsList = songManager.getPlayList();

		}

		// set the data
		try {
			// The counter is one-based: index 2 in a ten-song list reads "3 / 10".
			tvSerialTotal.setText((currentSongIndex + 1) + " / "
					+ songsList.size());

			// if song index less then 0 then play 0 index song
			try {
				if (currentSongIndex < 0) {

					currentSongIndex = 0;
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}

			// An index past the end of the list throws here; the outer catch logs it and the
			// labels keep their previous text.
			songalbumName
					.setText(songsList.get(currentSongIndex).get("album"));
			songArtistName.setText(songsList.get(currentSongIndex).get(
					"artistNmae"));
			tvSongTitle.setText(songsList.get(currentSongIndex).get("song"));
			System.out
					.println(songsList.get(currentSongIndex).get("songImage"));
			try {

				// songImage holds a URI string for the cover; if it cannot be parsed or loaded,
				// the catch below shows the bundled playlist drawable instead.
				Uri uriImage = Uri.parse(songsList.get(currentSongIndex).get(
						"songImage"));

				if (imageview != null) {
					imageview.destroyDrawingCache();
				}

				Bitmap bitmap = MediaStore.Images.Media.getBitmap(
						getContentResolver(), uriImage);
				imageview.setImageBitmap(bitmap);

			} catch (Exception exception) {

				if (imageview != null) {
					imageview.destroyDrawingCache();
				}

				try {
					System.out
							.println("============ Execption Image not found ======= "
									+ exception.getLocalizedMessage());
					Bitmap bm = BitmapFactory.decodeResource(getResources(),
							R.drawable.playlist);
					imageview.setImageBitmap(bm);

				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public void onClick(View target) {
		// Play and pause toggle by asking the service's player whether it is playing: playing
		// sends PAUSE and shows the play icon, otherwise PLAY is sent and the pause icon shown.
		// The icon changes right away without waiting for the service, and any exception is only
		// logged.
		if (target == btnPlay) {
			try {

				// check for already playing
				if (MyServiceBackPlay.mPlayer.isPlaying()) {
					if (MyServiceBackPlay.mPlayer != null) {

						Intent intent = new Intent(mContext,
								MyServiceBackPlay.class);
						intent.setAction("com.telteza.musicplayer.action.PAUSE");
						startService(intent);

						ivPlayPause.setImageResource(R.drawable.ic_action_play);

					}
				} else {

					// Resume song
					if (MyServiceBackPlay.mPlayer != null) {

						Intent intent = new Intent(mContext,
								MyServiceBackPlay.class);
						intent.setAction("com.telteza.musicplayer.action.PLAY");
						startService(intent);
						ivPlayPause.setImageResource(R.drawable.ic_action_pause);

					}
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		} else if (target == btnNext) {

			// Next and previous only send SKIP or REWIND; the service decides which song follows
			// and nothing on this screen is refreshed here.
			Intent intent = new Intent(mContext, MyServiceBackPlay.class);
			intent.setAction("com.telteza.musicplayer.action.SKIP");
			startService(intent);
		} else if (target == btnPrevious) {

			Intent intent = new Intent(mContext, MyServiceBackPlay.class);
			intent.setAction("com.telteza.musicplayer.action.REWIND");
			startService(intent);

		} else if (target == btnShuffle) {

			// The button held in btnShuffle sends the STOP action.
			Intent intent = new Intent(mContext, MyServiceBackPlay.class);
			intent.setAction("com.telteza.musicplayer.action.STOP");
			startService(intent);

		} else if (target == btCurrentPlaylist) {

			ShowListItemDialog();

		} else if (target == btShare) {

			// Opens the system chooser with a plain-text message whose subject and body come from
			// Utils.
			Intent share = new Intent(Intent.ACTION_SEND);
			share.setType("text/plain");
			share.putExtra(Intent.EXTRA_SUBJECT, Utils.SHARE_SUBJECT);
			share.putExtra(Intent.EXTRA_TEXT, Utils.SHARE_BODY);
			startActivity(Intent.createChooser(share, "Share"));

		}
	}

	/**
	 * Opens a full-screen, untitled dialog listing songsList; tapping a row stores its position
	 * and sends PLAY, and the cross button only closes the dialog.
	 */
	public void ShowListItemDialog() {
		final Dialog mDialog = new Dialog(MainPlayerActivity.this);
		mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mDialog.setContentView(R.layout.current_play_list);
		mDialog.getWindow().setBackgroundDrawable(
				getResources().getDrawable(android.R.drawable.screen_background_dark_transparent));
		mDialog.getWindow().setLayout(
				android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				android.view.ViewGroup.LayoutParams.MATCH_PARENT);

		ImageButton btCross = (ImageButton) mDialog
				.findViewById(R.id.btCross);

		ListView listview = (ListView) mDialog
				.findViewById(R.id.listItem);

		// The highlighted row comes from the preference rather than currentSongIndex, so it
		// reflects the most recent pick even one made from this dialog.
		int SelectedSongIndex = prefs.getInt("song_positions", 0);

		CurrentPlaylistAdapter current = new CurrentPlaylistAdapter(
				MainPlayerActivity.this,
				songsList, SelectedSongIndex);

		current.notifyDataSetChanged();
		listview.setAdapter(current);

		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				mDialog.dismiss();

				// set song position
				try {
					SharedPreferences.Editor edt = prefs.edit();
					edt.putInt("song_positions", position);
					// commit writes synchronously, so the new position is already saved when the
					// PLAY intent is sent just after.
					edt.commit();

					Intent intent = new Intent(mContext, MyServiceBackPlay.class);
					intent.setAction("com.telteza.musicplayer.action.PLAY");
					// getIntent() is this activity's launch intent, so the reset flag repeats the
					// one sent from onCreate.
					intent.putExtra("isReset", getIntent().getBooleanExtra(
							"isNotification", false));
					startService(intent);

				} catch (Exception ex) {
					ex.printStackTrace();

				}

			}
		});

		btCross.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				mDialog.dismiss();

			}
		});

		mDialog.show();

	}

	/**
	 * Back runs the default behaviour, then opens the screen named by the "activity_from"
	 * preference and finishes this one; with no name stored it opens HomeActivity, and an
	 * unmatched name adds nothing to the default behaviour.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		String FromActivity = prefs.getString(KEY_ACTIVITY_FROM, null);
		currentSongIndex = prefs.getInt("song_positions", 0);

		if (FromActivity != null) {

			if (FromActivity.equalsIgnoreCase(KEY_ACTIVITY_NAME_SONG_LIST)) {
				// from sdcard
				System.out
						.println("================== From SDCared ==============");

				Intent intent = new Intent(this, SongListSDcardActivity.class);
				startActivity(intent);

				finish();

			} else if (FromActivity
					.equalsIgnoreCase(KEY_ACTIVITY_NAME_SELECTED_SONGLIST_ARTIST)) {
				// from artist list

				Intent intent = new Intent(this,
						SelectedSongListArtistActivity.class);
				startActivity(intent);

				finish();
				System.out
						.println("================== From Artists ==============");
			} else if (FromActivity
					.equalsIgnoreCase(KEY_ACTIVITY_NAME_HOME_ALL_LIST)) {

				// from all song list of all song

				Intent in = new Intent(this, HomeActivity.class);
				startActivity(in);

				finish();

				System.out
						.println("================== From All SongList ==============");
			}
		} else {

			Intent in = new Intent(this, HomeActivity.class);
			startActivity(in);

			finish();

		}
	}

}
