// Stand-in for the ad facade SDK's Audience Network set-up: there is no ad network to start here.
package tech.oak.ad_facade.facebook;

import android.app.Activity;

public class FacebookNetwork {

    public static void init(Activity activity) {
    }
}
