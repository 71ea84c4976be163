/*
 * Records every broadcast it gets under its fixed package; PlayerReceiver does the work.
 */
package com.minevo.soundamplifier.equalizer.tasks.broadcastreceivers;

public class LGReceiver extends PlayerReceiver {
    public LGReceiver() {
        super("com.lge.music");
    }
}
