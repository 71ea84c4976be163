/*
 * Records every broadcast it gets under its fixed package; PlayerReceiver does the work.
 */
package com.minevo.soundamplifier.equalizer.tasks.broadcastreceivers;

public class SEMCReceiver extends PlayerReceiver {
    public SEMCReceiver() {
        super("com.sonyericsson.music");
    }
}
