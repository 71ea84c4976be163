// Stand-in for the ad banner helper, which can't be had here: a placeholder view for the config.
package com.core.app.base.ads;

import android.app.Activity;
import android.content.Context;
import android.widget.FrameLayout;

import tech.oak.ad_facade.AdPlaceholder;
import tech.oak.ad_facade.config.AdConfig;

public class AdBanners {

    public enum BannerSize {
        SMALL
    }

    public static void loadBanner(FrameLayout container, Context context, Activity activity, AdConfig config, BannerSize size) {
        AdPlaceholder.show(container, config, "banner");
    }
}
