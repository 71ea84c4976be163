package com.minevo.soundamplifier.equalizer.activities;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import androidx.multidex.MultiDex;

import com.bugsnag.android.Bugsnag;
import ads.AdConfigProvider;
import com.flurry.android.FlurryAgent;
import com.kochava.base.Tracker;
import com.minevo.soundamplifier.equalizer.R;
import com.minevo.soundamplifier.equalizer.tasks.RemoteConfig;
import com.onesignal.OneSignal;

import tech.oak.ad_facade.AdFacade;

/**
 * Application entry point: everything set up here runs once per process, before any activity is
 * created.
 */
public class MyApplication extends Application {

    @Override
    protected void attachBaseContext(Context base) {
        // super runs first so the base context is attached before MultiDex.install receives this.
        super.attachBaseContext(base);

        // install the secondary dex files
        MultiDex.install(this);
    }

    /**
     * Ad setup comes last, so crash reporting and analytics are already configured when the ad
     * facade starts.
     */
    @Override
    public void onCreate() {
        super.onCreate();

        // configure Flurry
        new FlurryAgent.Builder()
                .withLogEnabled(true)
                .withCaptureUncaughtExceptions(true)
                .withContinueSessionMillis(10000)
                .withLogLevel(Log.VERBOSE)
                .build(this, "YOUR_FLURRY_API_KEY");

        // configure Remote Push Notification settings
        OneSignal.Builder notificationBuilder = OneSignal.startInit(this);
        notificationBuilder.inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification);
        notificationBuilder.unsubscribeWhenNotificationsAreDisabled(true);
        // init() comes after the builder calls above so the display option and flag are set before
        // it runs.
        notificationBuilder.init();

        // Initialize Kochava SDK
        Context appContext = this.getApplicationContext();
        Tracker.configure(new Tracker.Configuration(appContext)
                .setAppGuid("YOUR_KOCHAVA_APP_GUID")
                .setLogLevel(3));

        // Bugsnag
        Bugsnag.init(this);

        // Remote config: no server is reachable, so its values are the shipped defaults
        RemoteConfig.setDefaults(this, R.xml.minevo);

        // Setup ads
        AdFacade.init(this, AdConfigProvider.class, false);
    }

}
