// Stand-in for the ad facade SDK's Audience Network configs, with a placeholder unit id.
package tech.oak.ad_facade.facebook;

import tech.oak.ad_facade.config.AdConfig;
import tech.oak.ad_facade.config.AdNetwork;

public class FacebookConfigs {

    public static AdConfig banner() {
        AdConfig config = new AdConfig();
        config.setNetwork(AdNetwork.FACEBOOK);
        config.setUnitId("FACEBOOK_BANNER_PLACEMENT_ID");
        return config;
    }
}
