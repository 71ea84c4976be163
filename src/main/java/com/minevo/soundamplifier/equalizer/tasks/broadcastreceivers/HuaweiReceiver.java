/*
 * Records every broadcast it gets under its fixed package; PlayerReceiver does the work.
 */
package com.minevo.soundamplifier.equalizer.tasks.broadcastreceivers;

public class HuaweiReceiver extends PlayerReceiver {
    public HuaweiReceiver() {
        super("com.android.mediacenter");
    }
}
