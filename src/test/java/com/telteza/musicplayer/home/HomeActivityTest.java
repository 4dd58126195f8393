/*
 * Covers the home screen's tabs over a scanned tree with two folders: rock with two songs and jazz
 * with one. Each test builds fresh HomeActivity instances and reads tiles and rows through the
 * grid's adapter. Idling the main looper lets queued work from a scan or a layout finish before
 * the checks.
 */
package com.telteza.musicplayer.home;

import static com.telteza.musicplayer.Phone.opened;
import static com.telteza.musicplayer.Phone.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.telteza.musicplayer.Phone;
import com.telteza.musicplayer.R;
import com.telteza.musicplayer.stubs.Device;

import java.io.File;
import java.util.Map;
import java.util.TreeMap;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    @Rule
    public TemporaryFolder music = new TemporaryFolder();

    @Before
    public void phone() throws Exception {
        Device.install();
        Phone.song(new File(music.getRoot(), "rock"), "a.mp3", "Alpha", "Ann", "First");
        Phone.song(new File(music.getRoot(), "rock"), "b.mp3", "Beta", "Ann", "First");
        Phone.song(new File(music.getRoot(), "jazz"), "c.mp3", "Gamma", "Bob", "Second");
        Phone.scan(music.getRoot());
    }

    /**
     * Each call builds a separate HomeActivity through create, start and resume.
     */
    static HomeActivity start() {
        return Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    /** Each folder tile's name and song count, as the grid shows them. */
    private static Map<String, String> tiles(HomeActivity home) {
        GridView grid = home.findViewById(R.id.gridview_home_activity);
        // A TreeMap keys the tiles by name, so the checks don't depend on grid order.
        Map<String, String> tiles = new TreeMap<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            View tile = grid.getAdapter().getView(i, null, grid);
            tiles.put(text(tile, R.id.tvFolderName_folderlistAdapter), text(tile, R.id.tvNumberOfName_folderlistAdapter).trim());
        }
        return tiles;
    }

    /**
     * Adds a pop folder with one song and scans only that folder, so the phone knows the song
     * before the app looks again.
     */
    private static File songAddedSince(File root) throws Exception {
        File pop = new File(root, "pop");
        Phone.song(pop, "d.mp3", "Delta", "Cy", "Third");
        Phone.scan(pop);
        return pop;
    }

    @Test
    public void firstStartScansIntoFolderTilesAndALaterStartReadsTheCache() throws Exception {
        HomeActivity home = start();
        // Folder names are expected with a capital first letter, Jazz and Rock, though the
        // directories are lower case.
        assertEquals(Map.of("Jazz", "1", "Rock", "2"), tiles(home));
        GridView grid = home.findViewById(R.id.gridview_home_activity);
        assertEquals(3, grid.getNumColumns());
        // Views are laid out only after the main looper runs; two tiles fill one row of three
        // columns.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, grid.getChildCount());

        songAddedSince(music.getRoot());
        // A second start must still show only two folders and no Pop; this is how the test tells a
        // cache read from a fresh scan.
        assertEquals(Map.of("Jazz", "1", "Rock", "2"), tiles(start()));
    }

    @Test
    public void refreshScansAgainAndShowsANewSong() throws Exception {
        HomeActivity home = start();
        songAddedSince(music.getRoot());
        home.findViewById(R.id.btRefresh).performClick();
        // Right after the click the old tiles remain, and Pop appears only once queued work runs,
        // so the new scan finishes later on the main looper.
        assertEquals(Map.of("Jazz", "1", "Rock", "2"), tiles(home));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Map.of("Jazz", "1", "Pop", "1", "Rock", "2"), tiles(home));
    }

    @Test
    public void aLaterHomeScreenLeavesTheGridsOfEarlierOnesAsTheyWere() throws Exception {
        HomeActivity folders = start();
        HomeActivity songs = start();
        songs.findViewById(R.id.btAllSongs_activity).performClick();
        songAddedSince(music.getRoot());
        HomeActivity later = start();
        later.findViewById(R.id.btRefresh).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        later.findViewById(R.id.btAllSongs_activity).performClick();
        // The first screen keeps its two folder tiles and the second its three songs, even after a
        // later screen scanned a fourth song.
        assertEquals(2, ((GridView) folders.findViewById(R.id.gridview_home_activity)).getAdapter().getCount());
        assertEquals(3, ((GridView) songs.findViewById(R.id.gridview_home_activity)).getAdapter().getCount());
    }

    @Test
    public void thePressedTabIsHighlightedAndTheOthersPlain() {
        HomeActivity home = start();
        int[] tabs = {R.id.btSdCard_home_activity, R.id.btGallary_home_activity, R.id.Artistis_home_activity, R.id.btAllSongs_activity};
        for (int pressed : tabs) {
            home.findViewById(pressed).performClick();
            for (int tab : tabs) {
                int background = shadowOf(home.findViewById(tab).getBackground()).getCreatedFromResId();
                // The pressed tab must be the only one with the highlighted background.
                assertEquals(tab == pressed ? R.drawable.bg_player_header_h : R.drawable.bg_player_header, background);
            }
        }
    }

    @Test
    public void allSongsTabListsEveryTrackWithAlbumArtistNameAndSize() {
        HomeActivity home = start();
        home.findViewById(R.id.btAllSongs_activity).performClick();
        GridView grid = home.findViewById(R.id.gridview_home_activity);
        ListAdapter rows = grid.getAdapter();
        Map<String, String> shown = new TreeMap<>();
        for (int i = 0; i < rows.getCount(); i++) {
            View row = rows.getView(i, null, grid);
            // A two-second tone is a few kilobytes, so the size is matched by pattern, not by
            // exact text.
            assertTrue(text(row, R.id.txtsizeofFile).matches("\\d\\.\\d KB"));
            shown.put(text(row, R.id.txtSongName), text(row, R.id.txtAblumName) + "/" + text(row, R.id.txtartistName));
        }
        // Rows are keyed by file name with album/artist, so their order doesn't matter.
        assertEquals(Map.of("a.mp3", "First/Ann", "b.mp3", "First/Ann", "c.mp3", "Second/Bob"), shown);
    }

    @Test
    public void anAllSongsRowOpensThePlayerOnThatTrackWithItsPlaceInTheCounter() {
        HomeActivity home = start();
        home.findViewById(R.id.btAllSongs_activity).performClick();
        GridView grid = home.findViewById(R.id.gridview_home_activity);
        grid.performItemClick(null, 1, 1);
        MainPlayerActivity player = opened(home, MainPlayerActivity.class);
        assertEquals(((Map<?, ?>) grid.getAdapter().getItem(1)).get("song"), text(player, R.id.tv_title));
        // Position 1 is the second row, so the counter reads 2 / 3 and the title is that row's
        // song.
        assertEquals("2 / 3", text(player, R.id.tv_counter));
    }

    @Test
    public void aGridClickOnTheArtistsTabOpensNoFolder() {
        HomeActivity home = start();
        home.findViewById(R.id.Artistis_home_activity).performClick();
        ((GridView) home.findViewById(R.id.gridview_home_activity)).performItemClick(null, 0, 0);
        // On the artists tab, a grid item click must start no activity.
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void backOnHomeFinishesWhenNoInterstitialHasLoaded() {
        HomeActivity home = start();
        home.onBackPressed();
        // With no interstitial loaded, back is expected to finish the screen at once.
        assertTrue(home.isFinishing());
    }
}
