// Stand-in for the native ad loader, which can't be had here: a placeholder view for the config.
package ads;

import android.app.Activity;
import android.content.Context;
import android.widget.FrameLayout;

import tech.oak.ad_facade.AdPlaceholder;
import tech.oak.ad_facade.config.AdConfig;

public class NativeAdLoader {

    public enum Style {
        NORMAL
    }

    public static void load(FrameLayout container, Context context, Activity activity, AdConfig config, Style style) {
        AdPlaceholder.show(container, config, "native");
    }
}
