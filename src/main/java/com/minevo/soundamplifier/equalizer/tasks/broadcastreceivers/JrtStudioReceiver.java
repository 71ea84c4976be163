/*
 * Records every broadcast it gets under its fixed package; PlayerReceiver does the work.
 */
package com.minevo.soundamplifier.equalizer.tasks.broadcastreceivers;

public class JrtStudioReceiver extends PlayerReceiver {
    public JrtStudioReceiver() {
        super("com.jrtstudio.AnotherMusicPlayer");
    }
}
