/*
 * Records every broadcast it gets under its fixed package; PlayerReceiver does the work.
 */
package com.minevo.soundamplifier.equalizer.tasks.broadcastreceivers;

public class SamsungReceiver extends PlayerReceiver {
    public SamsungReceiver() {
        super("com.sec.android.app.music");
    }
}
