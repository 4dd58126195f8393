/*
 * The phone's parts that Robolectric, the host here, lacks, for the tests and the start: the media
 * store (MediaStoreProvider) and its scan of a music folder, and audio decoding for MediaPlayer.
 */
package com.telteza.musicplayer.stubs;

import android.content.ContentValues;
import android.content.Context;
import android.provider.MediaStore;

import java.io.File;
import java.util.Arrays;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.jaudiotagger.audio.AudioFile;
import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.tag.FieldKey;
import org.jaudiotagger.tag.Tag;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

public class Device {

    /** Call once a test (Robolectric resets the shadows' state between tests). */
    public static void install() {
        Logger.getLogger("org.jaudiotagger").setLevel(Level.OFF);
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        // a file plays for its real length; one that can't be read as audio fails, as on the phone
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            AudioFile audio = read(new File((String) ReflectionHelpers.getField(source, "dataSource")));
            return audio == null ? null : new ShadowMediaPlayer.MediaInfo(durationOf(audio), 0);
        });
        // an AsyncTask's background part runs at once, so its result is there on the next idle
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /** Adds each audio file of dir and its subfolders to the media store, as the phone's scanner does. */
    public static void scan(Context context, File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        Arrays.sort(files);
        for (File file : files) {
            if (file.isDirectory()) {
                scan(context, file);
                continue;
            }
            AudioFile audio = read(file);
            if (audio == null) {
                continue;
            }
            Tag tag = audio.getTag();
            ContentValues row = new ContentValues();
            row.put(MediaStore.Audio.Media.DATA, file.getPath());
            row.put(MediaStore.Audio.Media.DISPLAY_NAME, file.getName());
            row.put(MediaStore.Audio.Media.TITLE, field(tag, FieldKey.TITLE, file.getName()));
            row.put(MediaStore.Audio.Media.ARTIST, field(tag, FieldKey.ARTIST, "<unknown>"));
            row.put(MediaStore.Audio.Media.ALBUM, field(tag, FieldKey.ALBUM, "<unknown>"));
            row.put(MediaStore.Audio.Media.SIZE, file.length());
            row.put(MediaStore.Audio.Media.DURATION, durationOf(audio));
            row.put(MediaStore.Audio.Media.IS_MUSIC, 1);
            context.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, row);
        }
    }

    private static AudioFile read(File file) {
        try {
            return AudioFileIO.read(file);
        } catch (Exception notAudio) {
            return null;
        }
    }

    private static int durationOf(AudioFile audio) {
        return (int) Math.round(audio.getAudioHeader().getPreciseTrackLength() * 1000);
    }

    private static String field(Tag tag, FieldKey key, String fallback) {
        String value = tag == null ? "" : tag.getFirst(key);
        return value.isEmpty() ? fallback : value;
    }
}
