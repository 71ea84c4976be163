// Stand-in for the ad facade SDK, which can't be had here: it only registers the app's AdManager.
package tech.oak.ad_facade;

import android.app.Application;

public class AdFacade {

    public static void init(Application application, Class<? extends AdManager> managerClass, boolean testMode) {
        AdManager.register(managerClass);
    }
}
