/*
 * The start command (see README): runs the app on Robolectric, the host here, as a phone would
 * with the songs of -Dmusic=DIR: the media store scans DIR, Android's launcher starts HomeActivity,
 * and each folder tile that the home screen shows is printed.
 */
package com.telteza.musicplayer.stubs;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.telteza.musicplayer.R;
import com.telteza.musicplayer.home.HomeActivity;

import java.io.File;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class Launch {
    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(Launch.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() {
        Application phone = RuntimeEnvironment.getApplication();
        Device.install();
        Device.scan(phone, new File(System.getProperty("music")));
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(phone, HomeActivity.class);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, launcher).setup().get();
        GridView grid = home.findViewById(R.id.gridview_home_activity);
        ListAdapter tiles = grid.getAdapter();
        System.out.println(tiles.getCount() + " folders");
        for (int i = 0; i < tiles.getCount(); i++) {
            View tile = tiles.getView(i, null, grid);
            System.out.println(text(tile, R.id.tvFolderName_folderlistAdapter) + ":"
                    + text(tile, R.id.tvNumberOfName_folderlistAdapter) + "songs");
        }
    }

    private static String text(View tile, int id) {
        return ((TextView) tile.findViewById(id)).getText().toString();
    }
}
