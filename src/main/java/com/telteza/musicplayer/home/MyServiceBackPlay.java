package com.telteza.musicplayer.home;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;

/**
 * Background playback, driven by the action intents of the player screen and MusicIntentReceiver.
 */
public class MyServiceBackPlay extends Service {

	public static MediaPlayer mPlayer;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
