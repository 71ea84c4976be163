// Stand-in for the Kochava attribution SDK, which is not served: there is no tracker to reach.
package com.kochava.base;

import android.content.Context;

public class Tracker {

    public static void configure(Configuration configuration) {
    }

    public static class Configuration {

        public Configuration(Context context) {
        }

        /**
         * The GUID and log level are dropped here, whereas the Kochava SDK's Configuration keeps
         * them for configure() to start tracking with.
         */
        public Configuration setAppGuid(String appGuid) {
            return this;
        }

        public Configuration setLogLevel(int logLevel) {
            return this;
        }
    }
}
