/*
 * Runs a Runnable on a newly started thread and returns it for joining or interrupting.
 */
package com.minevo.soundamplifier.equalizer.utilities;

public class ThreadUtils {

    public static Thread startThread(final Runnable runnable) {
        Thread t = new Thread() {
            public void run() {
                runnable.run();
            }
        };
        t.start();
        return t;
    }
}
