/*
 * Runs the artist path from start to end: three tagged songs by two artists are scanned, the
 * artists tab of the home screen shows each artist with a song count, and tapping one opens its
 * songs. From there a row opens the player, and back returns home.
 */
package com.telteza.musicplayer.artist;

import static com.telteza.musicplayer.Phone.opened;
import static com.telteza.musicplayer.Phone.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.telteza.musicplayer.Phone;
import com.telteza.musicplayer.R;
import com.telteza.musicplayer.home.HomeActivity;
import com.telteza.musicplayer.home.MainPlayerActivity;
import com.telteza.musicplayer.stubs.Device;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SelectedSongListArtistActivityTest {
    @Rule
    public TemporaryFolder music = new TemporaryFolder();

    @Test
    public void artistsTabCountsSongsAndAnArtistOpensItsSongsSortedByTitle() throws Exception {
        Device.install();
        File dir = music.getRoot();
        // File names and titles are crossed (a.mp3 holds Beta), so the row order below can only
        // come from sorting by title.
        Phone.song(dir, "a.mp3", "Beta", "Ann", "Second");
        Phone.song(dir, "b.mp3", "Alpha", "Ann", "First");
        Phone.song(dir, "c.mp3", "Gamma", "Bob", "Third");
        Phone.scan(dir);

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.Artistis_home_activity).performClick();
        GridView artists = home.findViewById(R.id.gridview_home_activity);
        View ann = artists.getAdapter().getView(0, null, artists);
        // Two songs are counted in the plural and one in the singular.
        assertEquals("Ann 2 Songs", text(ann, R.id.tv_title) + " " + text(ann, R.id.tv_album));
        View bob = artists.getAdapter().getView(1, null, artists);
        assertEquals("Bob 1 Song", text(bob, R.id.tv_title) + " " + text(bob, R.id.tv_album));

        ann.performClick();
        SelectedSongListArtistActivity songs = opened(home, SelectedSongListArtistActivity.class);
        // The header is expected to read First, the album of Alpha; a.mp3's album is Second, so
        // file order would not give it.
        assertEquals("First", text(songs, R.id.tv_title));
        assertEquals("2 Songs", text(songs, R.id.tvNoofsongs_selected_songs));
        ListView rows = songs.findViewById(R.id.lv_songs);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            View row = rows.getAdapter().getView(i, null, rows);
            shown.add(text(row, R.id.tv_title) + " " + text(row, R.id.tv_album) + " " + text(row, R.id.tv_duration));
        }
        // Every copy of the two-second tone shows 00:02, and each row puts title, artist and
        // duration side by side.
        assertEquals(List.of("Alpha Ann 00:02", "Beta Ann 00:02"), shown);

        rows.getAdapter().getView(1, null, rows).performClick();
        // After sorting, row 1 is Beta, so the player must get the song at the sorted position.
        assertEquals("Beta", text(opened(songs, MainPlayerActivity.class), R.id.tv_title));
        songs.onBackPressed();
        assertEquals(HomeActivity.class.getName(), shadowOf(songs).getNextStartedActivity().getComponent().getClassName());
    }
}
