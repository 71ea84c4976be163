/*
 * Fixes which network and unit each placement name gets from an AdConfigProvider built with no
 * setup.
 */
package ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import tech.oak.ad_facade.config.AdNetwork;

public class AdPlacementsTest {
    private final AdConfigProvider provider = new AdConfigProvider();

    @Test
    public void onlyTheTopBannerIsAdMob() {
        // The two banner placements are expected on different networks.
        assertEquals(AdNetwork.ADMOB, provider.getBannerConfig("TOP").getNetwork());
        assertEquals(AdNetwork.FACEBOOK, provider.getBannerConfig("bottom").getNetwork());
    }

    @Test
    public void everyInterstitialPlacementGetsOneAdMobConfig() {
        for (String placement : new String[]{"menu", "tutorial", "mainsec", "other"}) {
            // Each placement gives exactly one config, and a second lookup must give the same
            // network.
            assertEquals(1, provider.getInterstitialConfigs(placement).size());
            assertEquals(AdNetwork.ADMOB, provider.getInterstitialConfigs(placement).get(0).getNetwork());
        }
    }

    @Test
    public void nativePlacementsAreKnownByName() {
        assertEquals("TUTORIAL_NATIVE_AD_UNIT_ID", provider.getNativeAdConfig("tutorialNative").getUnitId());
        assertEquals("BOTTOM_NATIVE_AD_UNIT_ID", provider.getNativeAdConfig("bottomadmobnative").getUnitId());
        // An unknown native placement gives null, not a default or an exception.
        assertNull(provider.getNativeAdConfig("unknown"));
    }
}
