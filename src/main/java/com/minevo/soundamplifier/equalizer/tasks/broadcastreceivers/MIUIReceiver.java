/*
 * Records every broadcast it gets under its fixed package; PlayerReceiver does the work.
 */
package com.minevo.soundamplifier.equalizer.tasks.broadcastreceivers;

public class MIUIReceiver extends PlayerReceiver {
    public MIUIReceiver() {
        super("com.miui.player");
    }
}
