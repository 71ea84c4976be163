/*
 * Records every broadcast it gets under its fixed package; PlayerReceiver does the work.
 */
package com.minevo.soundamplifier.equalizer.tasks.broadcastreceivers;

public class AmazonReceiver extends PlayerReceiver {
    public AmazonReceiver() {
        super("com.amazon.mp3");
    }
}
