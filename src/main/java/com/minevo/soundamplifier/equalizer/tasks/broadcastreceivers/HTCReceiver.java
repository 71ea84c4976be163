/*
 * Records every broadcast it gets under its fixed package; PlayerReceiver does the work.
 */
package com.minevo.soundamplifier.equalizer.tasks.broadcastreceivers;

public class HTCReceiver extends PlayerReceiver {
    public HTCReceiver() {
        super("com.htc.music");
    }
}
