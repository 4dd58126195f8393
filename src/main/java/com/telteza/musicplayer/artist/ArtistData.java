/*
 * Plain holder for one artist row: id, name and track count.
 */
package com.telteza.musicplayer.artist;

public class ArtistData {

	public long artist_id;
	public String artist;
	public int no_of_tracks;
}
