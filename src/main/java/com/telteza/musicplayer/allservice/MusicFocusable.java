/*
 * Callbacks for gaining or losing audio focus; a loss reports whether ducking is allowed.
 */
package com.telteza.musicplayer.allservice;

public interface MusicFocusable {

    void onGainedAudioFocus();

    void onLostAudioFocus(boolean canDuck);
}
