/*
 * Static shortcuts that ask the AdManager instance for a context to load a banner or an
 * interstitial, or to look up a native ad config, each under a fixed placement name. The names are
 * the ones AdConfigProvider matches. Renaming one here without changing it there sends banner and
 * interstitial requests to that class's default branch and makes native lookups return null.
 */
package ads;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import tech.oak.ad_facade.AdManager;
import tech.oak.ad_facade.Banner;
import tech.oak.ad_facade.Interstitial;
import tech.oak.ad_facade.config.AdConfig;

public class AdPlacements {

    public static Banner loadTopBanner(Context context, Activity activity, ViewGroup adsFrameLayout) {
        return AdManager.getInstance(context).loadBanner(activity,"top",adsFrameLayout);
    }

    public static Interstitial loadMenuAd(Context context, Activity activity) {
        return AdManager.getInstance(context).loadInterstitial(activity,"menu");
    }

    public static Interstitial loadTutorialAd(Context context, Activity activity) {
        return AdManager.getInstance(context).loadInterstitial(activity,"tutorial");
    }

    public static Interstitial loadMainSecAd(Context context, Activity activity) {
        return AdManager.getInstance(context).loadInterstitial(activity,"mainsec");
    }

    /**
     * Returns the configuration only; TutorialFragment hands it to NativeAdLoader to show the ad.
     */
    public static AdConfig loadTutorialNativeAd(Context context) {
        return AdManager.getInstance(context).getNativeAdConfig("tutorialnative");
    }

    public static AdConfig loadBottomNativeAd(Context context) {
        return AdManager.getInstance(context).getNativeAdConfig("bottomadmobnative");
    }

}
