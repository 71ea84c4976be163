/*
 * Splash screen on SplashAdActivity that names its config XML, next screen and screen name, and
 * initialises the AdMob and Audience Network SDKs. It marks the next intent with preScreen 1 so
 * TutorialActivity can tell it came from here.
 */
package com.minevo.soundamplifier.equalizer.activities;

import android.content.Intent;
import android.os.Bundle;

import com.minevo.soundamplifier.equalizer.R;

import tech.oak.ad_facade.admob.AdMobNetwork;
import tech.oak.ad_facade.facebook.FacebookNetwork;
import tech.oak.ad_facade.splash.SplashAdActivity;
import tech.oak.open_me.OpenMe;

public class SplashActivity extends SplashAdActivity {
    @Override
    protected Integer getConfigXml() {
        return R.xml.minevo;
    }

    @Override
    protected Class<?> getNextActivityClass() {
        return TutorialActivity.class;
    }

    @Override
    protected String getScreenName() {
        return "splash";
    }

    @Override
    protected void initOpenMe() {
        OpenMe.with(this).start();
    }

    @Override
    protected void prepareNextIntent(Intent intent) {
        // The extra is added before super runs, so whatever the base class does with the intent
        // already sees it.
        intent.putExtra("preScreen", 1);
        super.prepareNextIntent(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        prepare();

        // Initialize AdMob
        AdMobNetwork.init(this, "ca-app-pub-0000000000000000~0000000000");

        // Initialize Audience Network
        FacebookNetwork.init(this);

        // The network inits sit between prepare and proceed, so both SDKs are set up before
        // proceed runs.
        proceed();
    }
}
