/*
 * Plain holder for one song row read from the media store, filled field by field.
 */
package com.telteza.musicplayer.artist;

public class MusicDataNsoft {

	public long id;
	public String title;
	String album_id;
	public String album;
	public String artist_id;
	public String artist;
	public String media_uri;
	public String album_art="";
	public String duration;
	public long duration_millis;
}
