// Stand-in for the ad facade SDK's interstitial: it loads a moment after load(), as an ad would
// over the network, and a shown ad closes at once.
package tech.oak.ad_facade;

import android.os.Handler;
import android.os.Looper;

public class Interstitial {
    /** How long a load takes. */
    public static final long LOAD_MILLIS = 500;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Runnable onLoaded;
    private Runnable onClosed;
    private boolean loaded;
    private boolean reloadAfterClose;

    /**
     * After LOAD_MILLIS, marks the ad loaded and tells the loaded listener, on the main thread.
     */
    public void load() {
        mainHandler.postDelayed(() -> {
            loaded = true;
            if (onLoaded != null) {
                onLoaded.run();
            }
        }, LOAD_MILLIS);
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * A loaded ad is shown and closed at once: it is used up and the closed listener runs.
     */
    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        if (onClosed != null) {
            onClosed.run();
        }
        if (reloadAfterClose) {
            load();
        }
    }

    public void setOnLoadedListener(Runnable listener) {
        onLoaded = listener;
    }

    public void setOnClosedListener(Runnable listener) {
        onClosed = listener;
    }

    /**
     * From now on the ad loads again after each close.
     */
    public void reloadAfterClose() {
        reloadAfterClose = true;
    }
}
