/*
 * Records every broadcast it gets under its fixed package; PlayerReceiver does the work.
 */
package com.minevo.soundamplifier.equalizer.tasks.broadcastreceivers;

public class ScrobbleDroidReceiver extends PlayerReceiver {
    public ScrobbleDroidReceiver() {
        super("net.jjc1138.android.scrobbler");
    }
}
