// Stand-in for the ad facade SDK's AdManager: it picks each placement's config from the app's
// subclass and hands out placeholder ads; no ad network is called.
package tech.oak.ad_facade;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import java.util.List;

import tech.oak.ad_facade.config.AdConfig;

public abstract class AdManager {

    private static Class<? extends AdManager> managerClass;
    private static AdManager instance;

    static synchronized void register(Class<? extends AdManager> managerClass) {
        AdManager.managerClass = managerClass;
        instance = null;
    }

    public static synchronized AdManager getInstance(Context context) {
        if (instance == null) {
            try {
                instance = managerClass.newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("AdFacade.init needs an AdManager with a public no-argument constructor", e);
            }
        }
        return instance;
    }

    protected abstract List<AdConfig> getInterstitialConfigs(String placement);

    protected abstract AdConfig getBannerConfig(String placement);

    public abstract AdConfig getNativeAdConfig(String placement);

    public Banner loadBanner(Activity activity, String placement, ViewGroup container) {
        return new Banner(container, getBannerConfig(placement));
    }

    /**
     * Returns null when the placement has no interstitial config.
     */
    public Interstitial loadInterstitial(Activity activity, String placement) {
        List<AdConfig> configs = getInterstitialConfigs(placement);
        if (configs == null || configs.isEmpty()) {
            return null;
        }
        return new Interstitial();
    }
}
