/*
 * Records every broadcast it gets under its fixed package; PlayerReceiver does the work.
 */
package com.minevo.soundamplifier.equalizer.tasks.broadcastreceivers;

public class RdioMusicReceiver extends PlayerReceiver {
    public RdioMusicReceiver() {
        super("com.rdio.android.ui");
    }
}
