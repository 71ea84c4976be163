/*
 * Maps ad placement names to network configurations by overriding AdManager's lookup hooks.
 * Interstitial, banner and native requests each pass a placement string, which is matched without
 * regard to case, and get back the config to use. Unknown placements fall back to a default for
 * interstitials and banners, while native lookups return null.
 */
package ads;

import java.util.Arrays;
import java.util.List;

import tech.oak.ad_facade.AdManager;
import tech.oak.ad_facade.admob.AdmobConfigs;
import tech.oak.ad_facade.config.AdConfig;
import tech.oak.ad_facade.config.AdNetwork;
import tech.oak.ad_facade.facebook.FacebookConfigs;

public class AdConfigProvider extends AdManager {

    @Override
    protected List<AdConfig> getInterstitialConfigs(String placement) {
        // Every listed placement and the fallback produce the same single-element list from
        // AdmobConfigs.interstitial(). A null placement throws NullPointerException here, because
        // equalsIgnoreCase is called on it.
        if (placement.equalsIgnoreCase("mainsec"))
            return Arrays.asList(AdmobConfigs.interstitial());

        if (placement.equalsIgnoreCase("tutorial"))
            return Arrays.asList(AdmobConfigs.interstitial());

        if (placement.equalsIgnoreCase("menu"))
            return Arrays.asList(AdmobConfigs.interstitial());

        //default value
        return Arrays.asList(AdmobConfigs.interstitial());
    }

    @Override
    protected AdConfig getBannerConfig(String placement) {
        // Only "top" uses AdmobConfigs; any other name, such as "bottom", gets
        // FacebookConfigs.banner().
        if (placement.equalsIgnoreCase("top"))
            return AdmobConfigs.banner();

        //default value
        return FacebookConfigs.banner();
    }

    @Override
    public AdConfig getNativeAdConfig(String placement) {
        if (placement.equalsIgnoreCase("tutorialnative")) {
            AdConfig nativeAdConfig = new AdConfig();
            nativeAdConfig.setNetwork(AdNetwork.ADMOB);
            nativeAdConfig.setUnitId("TUTORIAL_NATIVE_AD_UNIT_ID");
            return nativeAdConfig;
        }

        if (placement.equalsIgnoreCase("bottomadmobnative")) {
            AdConfig nativeAdConfig = new AdConfig();
            nativeAdConfig.setNetwork(AdNetwork.ADMOB);
            nativeAdConfig.setUnitId("BOTTOM_NATIVE_AD_UNIT_ID");
            return nativeAdConfig;
        }

        // Any other placement, such as "menu", yields null, so callers must handle a missing
        // native config.
        return null;
    }
}
