/*
 * Drives the folder song list on Robolectric. Songs are written into a temporary music folder and
 * scanned, then the first home grid tile is tapped and SongListSDcardActivity is fetched with
 * opened. The first test checks the list header, each row's name, size and duration, and that each
 * getView releases the adapter's previous MediaPlayer. It then checks that a row tap opens
 * MainPlayerActivity and that back starts HomeActivity. The second test removes the folder after
 * the tap and before opened, so the list must cope with a folder that no longer exists.
 */
package com.telteza.musicplayer.songgallary;

import static com.telteza.musicplayer.Phone.opened;
import static com.telteza.musicplayer.Phone.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.telteza.musicplayer.Phone;
import com.telteza.musicplayer.R;
import com.telteza.musicplayer.home.HomeActivity;
import com.telteza.musicplayer.home.MainPlayerActivity;
import com.telteza.musicplayer.stubs.Device;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;
import java.util.TreeMap;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class SongListSDcardActivityTest {
    @Rule
    public TemporaryFolder music = new TemporaryFolder();

    @Test
    public void aFolderTapListsItsFilesAndARowTapOpensThePlayerOnIt() throws Exception {
        // Each test must call this first, since Robolectric resets shadow state between tests; it
        // sets up the media store and MediaPlayer durations that both activities depend on.
        Device.install();
        File rock = new File(music.getRoot(), "rock");
        Phone.song(rock, "a.mp3", "Alpha", "Ann", "First");
        Phone.song(rock, "b.mp3", "Beta", "Ann", "First");
        // "hi\n" is 3 bytes, which is the "3 B" expected for this row; it cannot be read as audio,
        // so its duration shows as 00:00.
        Files.writeString(new File(rock, "notes.txt").toPath(), "hi\n");
        Phone.scan(music.getRoot());

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ((GridView) home.findViewById(R.id.gridview_home_activity)).performItemClick(null, 0, 0);
        SongListSDcardActivity list = opened(home, SongListSDcardActivity.class);

        assertEquals("rock", text(list, R.id.tvFolderTitle_songlist));
        assertEquals(rock.getPath() + "/", text(list, R.id.tvFolderLocation_songlist));
        // The count of 3 includes notes.txt along with the two songs.
        assertEquals("Total Songs : 3", text(list, R.id.tvNoOfSong_songlist));
        ImageView art = list.findViewById(R.id.ivAlbumArtImage_songList);
        assertEquals(R.drawable.playlist, shadowOf(art.getBackground()).getCreatedFromResId());
        ListView rows = list.findViewById(R.id.lvSongList);
        Map<String, String> shown = new TreeMap<>();
        int b = -1;
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            // This is captured before getView because getView must leave the player the adapter
            // held before it in the END state.
            MediaPlayer last = list.songListAdapter.mp;
            View row = rows.getAdapter().getView(i, null, rows);
            assertEquals(ShadowMediaPlayer.State.END, shadowOf(last).getState());
            String name = text(row, R.id.tvTitleSong_infalte_sognlist);
            // A size such as "1.2 KB" depends on the encoded file, so it is reduced to "n KB";
            // only the one-decimal KB form is masked.
            shown.put(name, text(row, R.id.tvSizeSong_infalte_sognlist).replaceAll("\\d\\.\\d KB", "n KB")
                    + " " + text(row, R.id.tvSongDuration_infalte_sognlist));
            // The TreeMap hides the row order, so b records which position b.mp3 took, for the tap
            // below.
            b = name.equals("b.mp3") ? i : b;
        }
        assertEquals(Map.of("a.mp3", "n KB 00:02", "b.mp3", "n KB 00:02", "notes.txt", "3 B 00:00"), shown);

        rows.performItemClick(null, b, b);
        MainPlayerActivity player = opened(list, MainPlayerActivity.class);
        assertEquals("b.mp3", text(player, R.id.tv_title));

        // Back must start HomeActivity explicitly; finishing alone would leave no next started
        // activity.
        list.onBackPressed();
        assertEquals(HomeActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aFolderGoneSinceTheScanListsNoSongs() throws Exception {
        Device.install();
        File gone = new File(music.getRoot(), "gone");
        Phone.song(gone, "a.mp3", "Alpha", "Ann", "First");
        Phone.scan(music.getRoot());
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ((GridView) home.findViewById(R.id.gridview_home_activity)).performItemClick(null, 0, 0);
        // The folder goes after the tile tap but before the list is fetched, so the list meets a
        // path with no files.
        new File(gone, "a.mp3").delete();
        gone.delete();
        SongListSDcardActivity list = opened(home, SongListSDcardActivity.class);
        assertEquals("Total Songs : 0", text(list, R.id.tvNoOfSong_songlist));
        assertEquals(0, ((ListView) list.findViewById(R.id.lvSongList)).getAdapter().getCount());
    }
}
