// Part of the ad facade stand-in: the plain view that stands where an ad would show.
package tech.oak.ad_facade;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import tech.oak.ad_facade.config.AdConfig;
import tech.oak.ad_facade.config.AdNetwork;

public final class AdPlaceholder {

    /**
     * Adds a labelled block for the config to the container and returns it; nothing without a
     * container or a config.
     */
    public static View show(ViewGroup container, AdConfig config, String format) {
        if (container == null || config == null) {
            return null;
        }
        TextView view = new TextView(container.getContext());
        view.setText("Ad: " + config.getNetwork() + " " + format + " " + config.getUnitId());
        view.setTag(config);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.BLACK);
        view.setBackgroundColor(config.getNetwork() == AdNetwork.FACEBOOK ? 0xFF90CAF9 : 0xFFFFE082);
        view.setMinHeight((int) (50 * container.getResources().getDisplayMetrics().density));
        container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }
}
