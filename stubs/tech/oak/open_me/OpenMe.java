// Stand-in for the OpenMe SDK, which can't be had here: start() has nothing to reach.
package tech.oak.open_me;

import android.app.Activity;

public class OpenMe {

    public static OpenMe with(Activity activity) {
        return new OpenMe();
    }

    public void start() {
    }
}
