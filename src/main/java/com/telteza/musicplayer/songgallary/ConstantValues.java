/*
 * Holds the string keys for song maps. The values match the keys SongsManagerScanAll.getPlayList
 * writes into each song HashMap, so readers can fetch fields through these constants.
 */
package com.telteza.musicplayer.songgallary;

public class ConstantValues {

	public static final String SONG_PATH = "songPath";
	public static final String SONG_TITLE = "songTitle";
	public static final String SONG_SIZE = "size";
	public static final String SONG_ALBUM = "album";
	public static final String SONG_ARTIST_NAME = "artistNmae";
	public static final String SONG_NAME = "songName";
	public static final String SONG_IMAGE = "songImage";
	public static final String SONG_FOLDER_NAME = "songFolder";
}
