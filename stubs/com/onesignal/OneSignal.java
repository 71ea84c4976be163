// Stand-in for the OneSignal push SDK, whose served builds can't run beside androidx here: the
// builder takes the settings, and init() has no push service to reach.
package com.onesignal;

import android.content.Context;

public class OneSignal {

    public enum OSInFocusDisplayOption {
        Notification
    }

    public static Builder startInit(Context context) {
        return new Builder();
    }

    public static class Builder {

        /**
         * Both setters here ignore their argument and return the builder, whereas in OneSignal
         * they set how notifications show while the app is in focus and whether the device
         * unsubscribes when notifications are disabled.
         */
        public Builder inFocusDisplaying(OSInFocusDisplayOption displayOption) {
            return this;
        }

        public Builder unsubscribeWhenNotificationsAreDisabled(boolean set) {
            return this;
        }

        public void init() {
        }
    }
}
