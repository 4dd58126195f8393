/*
 * Stand-in for the phone's media store, which Robolectric does not have: the "media" authority,
 * backed by SQLite, answering the audio queries that the app makes, and the inserts of Device.scan.
 */
package com.telteza.musicplayer.stubs;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

public class MediaStoreProvider extends ContentProvider {
    private static final UriMatcher TABLES = new UriMatcher(UriMatcher.NO_MATCH);
    private static final String[] TABLE_NAMES = {"audio", "artists"};

    static {
        TABLES.addURI("media", "external/audio/media", 0);
        TABLES.addURI("media", "external/audio/artists", 1);
    }

    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        // The database lives only in memory, so the store starts empty each time the provider is
        // created, unlike the phone's stored media database.
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE audio (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT, _display_name TEXT,"
                + " title TEXT, album TEXT, album_id INTEGER, artist TEXT, artist_id INTEGER, _size INTEGER,"
                + " duration INTEGER, is_music INTEGER)");
        db.execSQL("CREATE VIEW artists AS SELECT artist_id AS _id, artist, COUNT(*) AS number_of_tracks"
                + " FROM audio WHERE is_music != 0 GROUP BY artist_id");
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return db.query(table(uri), projection, selection, selectionArgs, null, null, sortOrder);
    }

    /** A new album or artist gets the next id; a known one keeps its id, as on the phone. */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        if (TABLES.match(uri) != 0) {
            throw new IllegalArgumentException("Cannot insert into " + uri);
        }
        values.put("album_id", idOf("album", values.getAsString("album")));
        values.put("artist_id", idOf("artist", values.getAsString("artist")));
        return ContentUris.withAppendedId(uri, db.insertOrThrow("audio", null, values));
    }

    private long idOf(String column, String name) {
        return DatabaseUtils.longForQuery(db, "SELECT IFNULL((SELECT " + column + "_id FROM audio WHERE " + column
                + " = ? LIMIT 1), (SELECT IFNULL(MAX(" + column + "_id), 0) + 1 FROM audio))", new String[]{name});
    }

    private static String table(Uri uri) {
        int table = TABLES.match(uri);
        if (table < 0) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        return TABLE_NAMES[table];
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
