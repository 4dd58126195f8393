/*
 * Checks three rules that need no screen: the size text that both adapters and SongsManager must
 * agree on, the time label of Utilities, and how a JSON song list becomes player entries.
 */
package com.telteza.musicplayer;

import static org.junit.Assert.assertEquals;

import com.telteza.musicplayer.home.PlayListAdapter;
import com.telteza.musicplayer.songgallary.SongListSDcardAdapter;
import com.telteza.musicplayer.songmaneger.SongsManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.function.LongFunction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    @Test
    public void readableFileSizeStepsUpAUnitEvery1024() {
        // All three methods must give the same text, so one set of cases runs against each.
        List<LongFunction<String>> shown = List.of(SongListSDcardAdapter::readableFileSize,
                PlayListAdapter::readableFileSize, SongsManager::readableFileSize);
        for (LongFunction<String> size : shown) {
            assertEquals("0", size.apply(0));
            assertEquals("1,023 B", size.apply(1023));
            assertEquals("1.5 KB", size.apply(1536));
            // 5000000 / 1048576 is about 4.77, shown to one decimal as 4.8 MB; 1536 / 1024 is
            // exactly 1.5 KB.
            assertEquals("4.8 MB", size.apply(5000000));
            assertEquals("2 GB", size.apply(2L << 30));
        }
    }

    @Test
    public void milliSecondsToTimerShowsHoursOnlyFromOneHourOn() {
        Utilities utils = new Utilities();
        assertEquals("00:00", utils.milliSecondsToTimer(999));
        assertEquals("03:07", utils.milliSecondsToTimer(187000));
        assertEquals("59:59", utils.milliSecondsToTimer(3599999));
        // 3725000 ms is 1 hour, and the 125000 ms left give 2 minutes and 5 seconds; 999 ms
        // truncates to 00:00 because of integer division.
        assertEquals("1:02:05", utils.milliSecondsToTimer(3725000));
    }

    @Test
    public void getPlayListCallbySongListDropsOnlyTheElementThatLacksAKey() {
        // %<s reuses the last argument, so each full path ends in the same file name as song_name.
        String song = "{song_name:'%s', song_folder_name:'rock', song_pahth_dir:'/m/rock/', song_full_name:'/m/rock/%<s', song_album_art:''}";
        String json = "[" + String.format(song, "a.mp3") + ", {song_name:'b.mp3'}, " + String.format(song, "c.mp3") + "]";
        ArrayList<HashMap<String, String>> list = new SongsManager(RuntimeEnvironment.getApplication()).getPlayListCallbySongList(json);
        assertEquals(2, list.size());
        assertEquals("a.mp3 1 /m/rock/a.mp3", list.get(0).get("song") + " " + list.get(0).get("sl_no") + " " + list.get(0).get("songPath"));
        // c.mp3 keeps number 3, its place in the input array, even though the middle element is
        // dropped.
        assertEquals("c.mp3 3", list.get(1).get("song") + " " + list.get(1).get("sl_no"));
    }
}
