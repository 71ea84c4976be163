/*
 * Records every broadcast it gets under its fixed package; PlayerReceiver does the work.
 */
package com.minevo.soundamplifier.equalizer.tasks.broadcastreceivers;

public class PlayerProReceiver extends PlayerReceiver {
    public PlayerProReceiver() {
        super("com.tbig.playerprotrial");
    }
}
