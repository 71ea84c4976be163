/*
 * Records every broadcast it gets under its fixed package; PlayerReceiver does the work.
 */
package com.minevo.soundamplifier.equalizer.tasks.broadcastreceivers;

public class MyTMusicReceiver extends PlayerReceiver {
    public MyTMusicReceiver() {
        super("com.real.IMP");
    }
}
