/*
 * Records every broadcast it gets under its fixed package; PlayerReceiver does the work.
 */
package com.minevo.soundamplifier.equalizer.tasks.broadcastreceivers;

public class AndroidMusicReceiver extends PlayerReceiver {
    public AndroidMusicReceiver() {
        super("com.android.music");
    }
}
