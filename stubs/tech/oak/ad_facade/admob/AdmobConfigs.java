// Stand-in for the ad facade SDK's AdMob configs, with placeholder unit ids.
package tech.oak.ad_facade.admob;

import tech.oak.ad_facade.config.AdConfig;
import tech.oak.ad_facade.config.AdNetwork;

public class AdmobConfigs {

    public static AdConfig interstitial() {
        return config("ADMOB_INTERSTITIAL_UNIT_ID");
    }

    public static AdConfig banner() {
        return config("ADMOB_BANNER_UNIT_ID");
    }

    private static AdConfig config(String unitId) {
        AdConfig config = new AdConfig();
        config.setNetwork(AdNetwork.ADMOB);
        config.setUnitId(unitId);
        return config;
    }
}
