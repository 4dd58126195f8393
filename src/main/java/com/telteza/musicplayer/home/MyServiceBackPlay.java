package com.telteza.musicplayer.home;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.IBinder;
import android.preference.PreferenceManager;

import com.telteza.musicplayer.R;
import com.telteza.musicplayer.Utilities;
import com.telteza.musicplayer.allservice.Constants;
import com.telteza.musicplayer.allservice.MusicFocusable;

import java.util.HashMap;

/**
 * Background playback of MainPlayerActivity.songsList, driven by the action intents of the player
 * screen, its playlist dialog, the notification and MusicIntentReceiver. The current song is the
 * index stored under "song_positions" in default preferences.
 */
public class MyServiceBackPlay extends Service implements MusicFocusable,
		AudioManager.OnAudioFocusChangeListener, MediaPlayer.OnCompletionListener {

	public static MediaPlayer mPlayer;

	static final String ACTION_PLAY = "com.telteza.musicplayer.action.PLAY";
	static final String ACTION_PAUSE = "com.telteza.musicplayer.action.PAUSE";
	static final String ACTION_TOGGLE_PLAYBACK = "com.telteza.musicplayer.action.TOGGLE_PLAYBACK";
	static final String ACTION_SKIP = "com.telteza.musicplayer.action.SKIP";
	static final String ACTION_REWIND = "com.telteza.musicplayer.action.REWIND";
	static final String ACTION_STOP = "com.telteza.musicplayer.action.STOP";
	final int NOTIFICATION_ID = 1;

	SharedPreferences prefs;
	AudioManager audioManager;
	// the path that mPlayer holds, so PLAY on the same song resumes instead of starting again
	String loadedPath;

	/**
	 * Keeps the player screen's icon, times and progress bar current while this service lives.
	 */
	final Runnable progressTask = new Runnable() {
		@Override
		public void run() {
			if (MainPlayerActivity.songProgressBar != null && loadedPath != null) {
				long total = mPlayer.getDuration();
				long current = mPlayer.getCurrentPosition();
				MainPlayerActivity.ivPlayPause.setImageResource(mPlayer.isPlaying() ? R.drawable.ic_action_pause
						: R.drawable.ic_action_play);
				MainPlayerActivity.songTotalDurationLabel.setText(MainPlayerActivity.utils.milliSecondsToTimer(total));
				MainPlayerActivity.songCurrentDurationLabel.setText(MainPlayerActivity.utils.milliSecondsToTimer(current));
				MainPlayerActivity.songProgressBar.setMax((int) total);
				MainPlayerActivity.songProgressBar.setProgress((int) current);
			}
			MainPlayerActivity.mHandler.postDelayed(this, 100);
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
		if (mPlayer != null) {
			mPlayer.release();
		}
		mPlayer = new MediaPlayer();
		mPlayer.setOnCompletionListener(this);
		showProgress();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		try {
			String action = intent.getAction();
			if (action.equals(ACTION_PLAY)) {
				// reopened from the notification: only the screen is brought up to date
				if (intent.getBooleanExtra("isReset", false)) {
					showSong();
				} else {
					play();
				}
			} else if (action.equals(ACTION_PAUSE)) {
				pause();
			} else if (action.equals(ACTION_TOGGLE_PLAYBACK) || action.equals(Constants.PLAY_PAUSE)) {
				if (mPlayer.isPlaying()) {
					pause();
				} else {
					play();
				}
			} else if (action.equals(ACTION_SKIP) || action.equals(Constants.PLAY_NEXT)) {
				move(1);
			} else if (action.equals(ACTION_REWIND) || action.equals(Constants.PLAY_PREV)) {
				move(-1);
			} else if (action.equals(ACTION_STOP) || action.equals(Constants.STOP_SERVICE)) {
				mPlayer.reset();
				loadedPath = null;
				stopForeground(true);
				stopSelf();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return START_NOT_STICKY;
	}

	int songIndex() {
		// a negative stored index plays the first song, as SetUIValue shows it
		return Math.max(0, prefs.getInt("song_positions", 0));
	}

	/**
	 * Plays the song at the stored index; the song already loaded resumes if paused and is left
	 * alone if playing.
	 */
	void play() throws Exception {
		HashMap<String, String> song = MainPlayerActivity.songsList.get(songIndex());
		String path = song.get("songPath");
		if (!path.equals(loadedPath)) {
			loadedPath = null;
			mPlayer.reset();
			mPlayer.setDataSource(path);
			mPlayer.prepare();
			loadedPath = path;
			mPlayer.start();
		} else if (!mPlayer.isPlaying()) {
			mPlayer.start();
		}
		audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
		startForeground(NOTIFICATION_ID, notification(song.get("song")));
		showSong();
	}

	void pause() {
		if (mPlayer.isPlaying()) {
			mPlayer.pause();
		}
		showProgress();
	}

	/**
	 * Steps through the list, wrapping round at its ends, stores the new index and plays it.
	 */
	void move(int step) throws Exception {
		int index = Math.floorMod(songIndex() + step, MainPlayerActivity.songsList.size());
		prefs.edit().putInt("song_positions", index).commit();
		play();
	}

	/**
	 * Updates the icon, times and progress bar now, and from then on every 100 ms.
	 */
	void showProgress() {
		MainPlayerActivity.mHandler.removeCallbacks(progressTask);
		MainPlayerActivity.mHandler.post(progressTask);
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		try {
			move(1);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Shows the current song on the player screen, when there is one, as SetUIValue shows it.
	 */
	void showSong() {
		MainPlayerActivity.mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (MainPlayerActivity.tvSongTitle == null) {
					return;
				}
				int index = songIndex();
				HashMap<String, String> song = MainPlayerActivity.songsList.get(index);
				MainPlayerActivity.tvSongTitle.setText(song.get("song"));
				MainPlayerActivity.songalbumName.setText(song.get("album"));
				MainPlayerActivity.songArtistName.setText(song.get("artistNmae"));
				MainPlayerActivity.tvSerialTotal.setText((index + 1) + " / " + MainPlayerActivity.songsList.size());
				Bitmap bitmap = Utilities.getImage(MyServiceBackPlay.this, song.get("songImage"));
				MainPlayerActivity.imageview.setImageBitmap(bitmap != null ? bitmap
						: BitmapFactory.decodeResource(getResources(), R.drawable.playlist));
			}
		});
		showProgress();
	}

	/**
	 * Names the song; a tap reopens the player, and the actions reach this service as Constants.
	 */
	Notification notification(String songName) {
		Intent player = new Intent(this, MainPlayerActivity.class);
		player.putExtra("isNotification", true);
		player.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		return new Notification.Builder(this)
				.setSmallIcon(R.drawable.ic_action_play)
				.setContentTitle(songName)
				.setContentIntent(PendingIntent.getActivity(this, 0, player, PendingIntent.FLAG_UPDATE_CURRENT))
				.addAction(android.R.drawable.ic_media_previous, "Previous", command(Constants.PLAY_PREV))
				.addAction(android.R.drawable.ic_media_pause, "Play/Pause", command(Constants.PLAY_PAUSE))
				.addAction(android.R.drawable.ic_media_next, "Next", command(Constants.PLAY_NEXT))
				.addAction(android.R.drawable.ic_menu_close_clear_cancel, "Stop", command(Constants.STOP_SERVICE))
				.build();
	}

	PendingIntent command(String action) {
		Intent intent = new Intent(this, MyServiceBackPlay.class);
		intent.setAction(action);
		return PendingIntent.getService(this, 0, intent, 0);
	}

	@Override
	public void onAudioFocusChange(int focusChange) {
		if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
			onGainedAudioFocus();
		} else if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK) {
			onLostAudioFocus(true);
		} else if (focusChange == AudioManager.AUDIOFOCUS_LOSS
				|| focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
			onLostAudioFocus(false);
		}
	}

	@Override
	public void onGainedAudioFocus() {
		mPlayer.setVolume(1f, 1f);
	}

	@Override
	public void onLostAudioFocus(boolean canDuck) {
		if (canDuck) {
			mPlayer.setVolume(0.1f, 0.1f);
		} else {
			pause();
		}
	}

	@Override
	public void onDestroy() {
		MainPlayerActivity.mHandler.removeCallbacks(progressTask);
		audioManager.abandonAudioFocus(this);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
