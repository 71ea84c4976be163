/*
 * Uses the same package as SEMCReceiver, so both record identical player data.
 */
package com.minevo.soundamplifier.equalizer.tasks.broadcastreceivers;

public class WalkmanReceiver extends PlayerReceiver {
    public WalkmanReceiver() {
        super("com.sonyericsson.music");
    }
}
