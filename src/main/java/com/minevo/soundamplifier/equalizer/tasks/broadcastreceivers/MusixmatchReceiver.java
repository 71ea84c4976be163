/*
 * Records every broadcast it gets under its fixed package; PlayerReceiver does the work.
 */
package com.minevo.soundamplifier.equalizer.tasks.broadcastreceivers;

public class MusixmatchReceiver extends PlayerReceiver {
    public MusixmatchReceiver() {
        super("com.musixmatch.android.lyrify");
    }
}
