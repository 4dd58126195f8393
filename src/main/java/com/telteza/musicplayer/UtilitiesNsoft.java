package com.telteza.musicplayer;

/**
 * Time text for the artist screens, the same as the player's.
 */
public class UtilitiesNsoft {

	public static String formatTimeMillis(long millis) {
		return new Utilities().milliSecondsToTimer(millis);
	}
}
