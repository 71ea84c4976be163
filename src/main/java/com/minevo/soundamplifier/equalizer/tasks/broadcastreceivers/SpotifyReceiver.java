/*
 * Records every broadcast it gets under its fixed package; PlayerReceiver does the work.
 */
package com.minevo.soundamplifier.equalizer.tasks.broadcastreceivers;

public class SpotifyReceiver extends PlayerReceiver {
    public SpotifyReceiver() {
        super("com.spotify.music");
    }
}
