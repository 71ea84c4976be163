/*
 * Null-safe checks run before touching an Activity, Fragment or Context; each returns false for
 * null, otherwise whether the object is still usable.
 */
package com.minevo.soundamplifier.equalizer.utilities;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.Fragment;

public class LifecycleChecks {

    public static boolean isActivityAlive(Activity activity) {
        if (activity == null) return false;
        boolean isDestroyed = false;
        // isDestroyed exists only from API 17, so on older devices isFinishing alone decides.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
            isDestroyed = activity.isDestroyed();
        }
        return !isDestroyed && !activity.isFinishing();

    }

    public static boolean isFragmentAlive(Fragment fragment) {
        return fragment != null && !fragment.isRemoving();
    }

    public static boolean isContextAlive(Context context) {
        return context != null;
    }


}
