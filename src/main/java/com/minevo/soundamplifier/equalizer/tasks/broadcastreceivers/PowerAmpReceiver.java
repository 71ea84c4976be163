/*
 * Records every broadcast it gets under its fixed package; PlayerReceiver does the work.
 */
package com.minevo.soundamplifier.equalizer.tasks.broadcastreceivers;

public class PowerAmpReceiver extends PlayerReceiver {
    public PowerAmpReceiver() {
        super("com.maxmpz.audioplayer");
    }
}
