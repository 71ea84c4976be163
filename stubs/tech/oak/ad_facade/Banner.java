// Stand-in for the ad facade SDK's banner: a placeholder view for its config in the container.
package tech.oak.ad_facade;

import android.view.View;
import android.view.ViewGroup;

import tech.oak.ad_facade.config.AdConfig;

public class Banner {

    private final ViewGroup container;
    private final View view;

    Banner(ViewGroup container, AdConfig config) {
        this.container = container;
        this.view = AdPlaceholder.show(container, config, "banner");
    }

    public void destroy() {
        if (view != null) {
            container.removeView(view);
        }
    }
}
