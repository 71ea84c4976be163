// Stand-in for the ad facade SDK's interstitial: it loads at once, and a shown ad closes at once.
package tech.oak.ad_facade;

import android.os.Handler;
import android.os.Looper;

import tech.oak.ad_facade.config.AdConfig;

public class Interstitial {

    private final AdConfig config;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Runnable onLoaded;
    private Runnable onClosed;
    private boolean loaded;
    private boolean reloadAfterClose;

    Interstitial(AdConfig config) {
        this.config = config;
    }

    /**
     * Marks the ad loaded and tells the loaded listener on the main thread.
     */
    public void load() {
        loaded = true;
        mainHandler.post(() -> {
            if (onLoaded != null) {
                onLoaded.run();
            }
        });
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
