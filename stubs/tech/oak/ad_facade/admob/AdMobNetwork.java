// Stand-in for the ad facade SDK's AdMob set-up: there is no ad network to start here.
package tech.oak.ad_facade.admob;

import android.app.Activity;

public class AdMobNetwork {

    public static void init(Activity activity, String appId) {
    }
}
