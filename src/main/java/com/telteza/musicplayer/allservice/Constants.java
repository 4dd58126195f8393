/*
 * String constants naming four playback commands: next, previous, play/pause and stop service.
 */
package com.telteza.musicplayer.allservice;

public class Constants {
    public static final String PLAY_NEXT = "Play_Next";
    public static final String PLAY_PREV = "Play_Prev";
    public static final String PLAY_PAUSE = "Play_Pause";
    public static final String STOP_SERVICE = "Stop_Service";
}
