/*
 * Tests the player screen and MyServiceBackPlay together over one folder of three songs whose
 * titles are their file names. Robolectric doesn't run started services by itself. Each step that
 * should reach the service is therefore followed by runStarted, which hands the last started
 * service intent to one ServiceController and idles the main looper so that the service's posted
 * screen updates run. Checks then read the player's views and the static MediaPlayer.
 */
package com.telteza.musicplayer.home;

import static com.telteza.musicplayer.Phone.opened;
import static com.telteza.musicplayer.Phone.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;

import com.telteza.musicplayer.Phone;
import com.telteza.musicplayer.R;
import com.telteza.musicplayer.songgallary.SongListSDcardActivity;
import com.telteza.musicplayer.songgallary.Utils;
import com.telteza.musicplayer.stubs.Device;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/**
 * The player screen opened from a folder list, and the playback service that it starts.
 */
@RunWith(RobolectricTestRunner.class)
public class PlaybackTest {
    @Rule
    public TemporaryFolder music = new TemporaryFolder();

    final Application app = RuntimeEnvironment.getApplication();
    SongListSDcardActivity list;
    MainPlayerActivity player;
    /**
     * Created once in play, so every later command reaches the same service object and its
     * loadedPath.
     */
    ServiceController<MyServiceBackPlay> service;
    /**
     * Holds the folder list's own order, so tests pick songs by what the list shows rather than by
     * file name.
     */
    final List<String> names = new ArrayList<>();
    /**
     * Counts commands, so each startCommand gets a new start id.
     */
    int commands;

    @Before
    public void openFolder() throws Exception {
        Device.install();
        File rock = new File(music.getRoot(), "rock");
        for (String name : new String[]{"a.mp3", "b.mp3", "c.mp3"}) {
            Phone.song(rock, name, name, "Ann", "First");
        }
        Phone.scan(music.getRoot());
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ((GridView) home.findViewById(R.id.gridview_home_activity)).performItemClick(null, 0, 0);
        // The home grid holds only the rock folder, so the click at position 0 opens its list.
        list = opened(home, SongListSDcardActivity.class);
        ListView rows = list.findViewById(R.id.lvSongList);
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            names.add((String) rows.getAdapter().getItem(i));
        }
    }

    /** Taps a row of the folder list; the player opens and its service starts. */
    void play(int row) {
        ((ListView) list.findViewById(R.id.lvSongList)).performItemClick(null, row, row);
        player = opened(list, MainPlayerActivity.class);
        // The service is created only after the player has started it; onCreate releases any
        // earlier static player and makes a new one.
        service = Robolectric.buildService(MyServiceBackPlay.class).create();
        runStarted();
    }

    /** Runs the service command that the app started last, as Android would. */
    void runStarted() {
        // getNextStartedService consumes one started intent, so each step that starts the service
        // needs exactly one runStarted.
        service.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, ++commands);
        // Idling runs showSong's posted update and the progress task; the task posts itself again
        // 100 ms ahead, so it waits for the clock to move.
        shadowOf(Looper.getMainLooper()).idle();
    }

    void press(int id) {
        player.findViewById(id).performClick();
        runStarted();
    }

    /** Sends a broadcast as Android does, and runs the service command that its receiver started. */
    void broadcast(Intent intent) {
        app.sendBroadcast(intent);
        // Idling delivers the broadcast to its receiver, which starts the service command that
        // runStarted then runs.
        shadowOf(Looper.getMainLooper()).idle();
        runStarted();
    }

    void mediaButton(int key) {
        broadcast(new Intent(Intent.ACTION_MEDIA_BUTTON).putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, key)));
    }

    int icon() {
        return shadowOf(((ImageView) player.findViewById(R.id.iv_play_pause)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void theChosenFilePlaysAndPlayPauseTogglesItAndItsIcon() {
        play(1);
        assertEquals(names.get(1), text(player, R.id.tv_title));
        assertTrue(MyServiceBackPlay.mPlayer.isPlaying());

        // The toggle pauses a playing song, and the second toggle restarts the same loaded path
        // without preparing it again.
        press(R.id.fl_play_pause);
        assertFalse(MyServiceBackPlay.mPlayer.isPlaying());
        // progressTask sets the play icon while paused and the pause icon while playing.
        assertEquals(R.drawable.ic_action_play, icon());
        press(R.id.fl_play_pause);
        assertTrue(MyServiceBackPlay.mPlayer.isPlaying());
        assertEquals(R.drawable.ic_action_pause, icon());
    }

    @Test
    public void nextAndPreviousWrapRoundTheList() {
        play(0);
        // Previous from index 0 wraps, since floorMod(0 - 1, 3) is 2; next from 2 gives
        // floorMod(3, 3) = 0, and then 1.
        press(R.id.fl_prev);
        assertEquals(names.get(2), text(player, R.id.tv_title));
        press(R.id.fl_next);
        assertEquals(names.get(0), text(player, R.id.tv_title));
        press(R.id.fl_next);
        assertEquals(names.get(1), text(player, R.id.tv_title));
    }

    @Test
    public void timesFollowPlaybackAndASongThatEndsMovesOn() {
        play(0);
        // Advancing 1100 ms moves the player to about one second and lets the 100 ms progress
        // updates run, so the labels read 00:01 of 00:02.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertEquals("00:01 / 00:02", text(player, R.id.tv_duration) + " / " + text(player, R.id.tv_total_duration));
        assertTrue(((SeekBar) player.findViewById(R.id.sb_progress)).getProgress() >= 1000);
        // By 2300 ms the two-second song has ended, and onCompletion moves on by one to
        // names.get(1) and plays it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1200));
        assertEquals(names.get(1), text(player, R.id.tv_title));
        assertTrue(MyServiceBackPlay.mPlayer.isPlaying());
    }

    @Test
    public void theCounterShowsThePlayingSongsPlace() {
        play(0);
        // The counter is index + 1 over the list size.
        assertEquals("1 / 3", text(player, R.id.tv_counter));
        press(R.id.fl_next);
        assertEquals("2 / 3", text(player, R.id.tv_counter));
    }

    @Test
    public void theStopFrameEndsPlaybackAndTheService() {
        play(0);
        // The test expects fl_shuffle to stop playback: the player is reset and the service stops
        // itself.
        press(R.id.fl_shuffle);
        assertFalse(MyServiceBackPlay.mPlayer.isPlaying());
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
    }

    @Test
    public void shareOpensTheChooserWithTheAppsSubjectAndText() {
        play(0);
        player.findViewById(R.id.btSahre_player_main_activity).performClick();
        Intent chooser = shadowOf(player).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The chooser wraps a plain-text send whose subject and body are the Utils constants.
        assertEquals(Intent.ACTION_SEND + " text/plain", share.getAction() + " " + share.getType());
        assertEquals(Utils.SHARE_SUBJECT, share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(Utils.SHARE_BODY, share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void stopEndsPlaybackAndTheService() {
        play(0);
        // Media stop reaches the stop branch, which resets the player, drops the foreground
        // notification and stops the service.
        mediaButton(KeyEvent.KEYCODE_MEDIA_STOP);
        assertFalse(MyServiceBackPlay.mPlayer.isPlaying());
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        assertTrue(shadowOf(service.get()).getNotificationShouldRemoved());
    }

    @Test
    public void playlistDialogMarksTheCurrentSongPlaysATappedOneAndCloses() {
        play(1);
        player.findViewById(R.id.btCurrentPlaylist_play_main_activity).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView queue = dialog.findViewById(R.id.listItem);
        for (int i = 0; i < names.size(); i++) {
            // mp is read before this row is built, so the check is on the player used for the
            // previous row, which must be released (END) by now.
            MediaPlayer last = ((CurrentPlaylistAdapter) queue.getAdapter()).mp;
            View row = queue.getAdapter().getView(i, null, queue);
            assertEquals(ShadowMediaPlayer.State.END, shadowOf(last).getState());
            assertEquals("00:02", text(row, R.id.tv_duration));
            int mark = shadowOf(row.findViewById(R.id.iv_play_art).getBackground()).getCreatedFromResId();
            // Only the current song, row 1, carries the play mark, and the other rows show pause.
            assertEquals(i == 1 ? android.R.drawable.ic_media_play : android.R.drawable.ic_media_pause, mark);
        }
        // Tapping row 2 sends the service a command to play it, and the dialog must close.
        queue.performItemClick(null, 2, 2);
        runStarted();
        assertEquals(names.get(2), text(player, R.id.tv_title));
        assertFalse(dialog.isShowing());

        player.findViewById(R.id.btCurrentPlaylist_play_main_activity).performClick();
        // The cross button alone must close a reopened dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.btCross).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void backReturnsToTheFolderListWhilePlaybackGoesOn() {
        play(0);
        player.onBackPressed();
        // Back opens the folder list again while the service's player keeps going.
        assertEquals(SongListSDcardActivity.class.getName(), shadowOf(player).getNextStartedActivity().getComponent().getClassName());
        assertTrue(MyServiceBackPlay.mPlayer.isPlaying());
    }

    @Test
    public void theNotificationReopensThePlayerAndItsActionsReachTheService() throws Exception {
        play(0);
        Notification notification = shadowOf(service.get()).getLastForegroundNotification();
        // The foreground notification built in play() has the song name as its title.
        assertEquals(names.get(0), notification.extras.getString(Notification.EXTRA_TITLE));

        notification.contentIntent.send();
        Intent reopen = shadowOf(app).getNextStartedActivity();
        assertEquals(MainPlayerActivity.class.getName(), reopen.getComponent().getClassName());
        player = Robolectric.buildActivity(MainPlayerActivity.class, reopen).setup().get();
        // The reopened player is expected to send a play with isReset, which only redraws the
        // screen, so the song goes on rather than starting over.
        runStarted();
        assertEquals(names.get(0), text(player, R.id.tv_title));
        assertTrue(MyServiceBackPlay.mPlayer.isPlaying());

        // Actions keep the order they were added in: 0 previous, 1 play/pause, 2 next, 3 stop.
        notification.actions[2].actionIntent.send();
        runStarted();
        assertEquals(names.get(1), text(player, R.id.tv_title));
        notification.actions[0].actionIntent.send();
        runStarted();
        assertEquals(names.get(0), text(player, R.id.tv_title));
        notification.actions[1].actionIntent.send();
        runStarted();
        assertFalse(MyServiceBackPlay.mPlayer.isPlaying());
        notification.actions[3].actionIntent.send();
        runStarted();
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
    }

    @Test
    public void mediaButtonsAndUnpluggedHeadphonesReachTheService() {
        play(0);
        // Headset hook toggles and pauses the playing song; media next then moves to index 1 and
        // plays it.
        mediaButton(KeyEvent.KEYCODE_HEADSETHOOK);
        assertFalse(MyServiceBackPlay.mPlayer.isPlaying());
        mediaButton(KeyEvent.KEYCODE_MEDIA_NEXT);
        assertEquals(names.get(1), text(player, R.id.tv_title));
        assertTrue(MyServiceBackPlay.mPlayer.isPlaying());

        broadcast(new Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
        // Unplugged headphones show a toast and pause playback.
        assertEquals("Headphones disconnected.", ShadowToast.getTextOfLatestToast());
        assertFalse(MyServiceBackPlay.mPlayer.isPlaying());
    }

    @Test
    public void aLossOfAudioFocusPauses() {
        play(0);
        AudioManager audio = (AudioManager) app.getSystemService(Application.AUDIO_SERVICE);
        // The listener is the service itself, registered by requestAudioFocus in play(); a full
        // loss calls onLostAudioFocus(false), which pauses.
        shadowOf(audio).getLastAudioFocusRequest().listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
        assertFalse(MyServiceBackPlay.mPlayer.isPlaying());
    }
}
