/*
 * Holds string keys for the current playlist, current song id, title and genre id, plus subject
 * and body text for a share message; the fields are not final, so any code can reassign them.
 */
package com.telteza.musicplayer.songgallary;

public class Utils {
	public static String CURRENT_PLAYLIST = "current_playlist";
	public static String CURRENT_SONGS_ID = "current_song_id";
	
	
	public static String TITLE = "title";
	public static String GENRE_ID = "genre_id";
	public static String SHARE_BODY = "I am listening music by using LC Player it is very good app and HD sound \n download now from Play store https://play.google.com/store/apps/details?id=com.example.audioplayer";
	public static String SHARE_SUBJECT = "I am listening music ";
}
