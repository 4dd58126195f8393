/*
 * Turns system broadcasts into explicit start-service commands for MyServiceBackPlay. When audio
 * is about to become noisy, such as headphones being unplugged, it shows a toast and sends a pause
 * action. Media-button key events are mapped by key code to toggle, play, pause, stop, skip or
 * rewind actions. Each command is a new Intent aimed at the service whose action string is the
 * only data it carries, so these strings must match the actions the service checks for.
 */
package com.telteza.musicplayer.allservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.Toast;

import com.telteza.musicplayer.home.MyServiceBackPlay;

public class MusicIntentReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context ctx, Intent intent) {
        if (intent.getAction().equals(
                android.media.AudioManager.ACTION_AUDIO_BECOMING_NOISY)) {
            // Signal the service to pause playback via an intent
            Toast.makeText(ctx, "Headphones disconnected.",
                    Toast.LENGTH_SHORT).show();
            // The pause request reuses the same action string that KEYCODE_MEDIA_PAUSE sends
            // below, so unplugging and pressing pause reach the service the same way.
            final Intent serviceIntent = new Intent(ctx,
                    MyServiceBackPlay.class);
            serviceIntent.setAction("com.telteza.musicplayer.action.PAUSE");
            ctx.startService(serviceIntent);
        } else if (intent.getAction().equals(Intent.ACTION_MEDIA_BUTTON)) {

            // The pressed key arrives as a KeyEvent stored in the broadcast's extras under
            // EXTRA_KEY_EVENT.
            KeyEvent event = (KeyEvent) intent.getExtras().get(
                    Intent.EXTRA_KEY_EVENT);
            // A button press delivers both a down and an up event; acting only on ACTION_DOWN
            // sends one command per press instead of two.
            if (event.getAction() != KeyEvent.ACTION_DOWN)
                return;

            // Key codes not listed here match no case, so the broadcast is ignored.
            switch (event.getKeyCode()) {
                // The headset hook button and the play/pause key share the toggle action, so a
                // single-button headset can start and pause playback.
                case KeyEvent.KEYCODE_HEADSETHOOK:
                case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                    Intent playIntent = new Intent(ctx,
                            MyServiceBackPlay.class);
                    playIntent.setAction("com.telteza.musicplayer.action.TOGGLE_PLAYBACK");
                    ctx.startService(playIntent);
                    break;
                case KeyEvent.KEYCODE_MEDIA_PLAY:
                    Intent playIntn = new Intent(ctx,
                            MyServiceBackPlay.class);
                    playIntn.setAction("com.telteza.musicplayer.action.PLAY");
                    ctx.startService(playIntn);
                    break;
                case KeyEvent.KEYCODE_MEDIA_PAUSE:
                    Intent pauseIntent = new Intent(ctx,
                            MyServiceBackPlay.class);
                    pauseIntent.setAction("com.telteza.musicplayer.action.PAUSE");
                    ctx.startService(pauseIntent);
                    break;
                case KeyEvent.KEYCODE_MEDIA_STOP:
                    Intent stopIntent = new Intent(ctx,
                            MyServiceBackPlay.class);
                    stopIntent.setAction("com.telteza.musicplayer.action.STOP");
                    ctx.startService(stopIntent);
                    break;
                // Next maps to the SKIP action and previous to REWIND.
                case KeyEvent.KEYCODE_MEDIA_NEXT:
                    Intent nextIntent = new Intent(ctx,
                            MyServiceBackPlay.class);
                    nextIntent.setAction("com.telteza.musicplayer.action.SKIP");
                    ctx.startService(nextIntent);
                    break;
                case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                    Intent previousIntent = new Intent(ctx,
                            MyServiceBackPlay.class);
                    previousIntent.setAction("com.telteza.musicplayer.action.REWIND");
                    ctx.startService(previousIntent);
                    break;
            }
        }
    }
}
