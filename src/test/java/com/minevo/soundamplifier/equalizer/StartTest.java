/*
 * Runs the launcher path end to end under Robolectric. It first checks that the application's
 * set-up registered AdConfigProvider as the AdManager and that remote config enables the homepage
 * popup. It then builds the splash and follows the intent the splash started into the tutorial. It
 * steps through both tutorial pages and follows the Got it intent into MainActivity. Each screen
 * is built from the intent the previous one started, so extras such as preScreen carry over as in
 * a real launch, and tearDown pauses every screen after the test.
 */
package com.minevo.soundamplifier.equalizer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;


import com.google.android.material.tabs.TabLayout;
import com.minevo.soundamplifier.equalizer.activities.MainActivity;
import com.minevo.soundamplifier.equalizer.activities.SplashActivity;
import com.minevo.soundamplifier.equalizer.activities.TutorialActivity;
import com.minevo.soundamplifier.equalizer.tasks.RemoteConfig;
import com.minevo.soundamplifier.equalizer.utilities.LockableViewPager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ads.AdConfigProvider;
import tech.oak.ad_facade.AdManager;

/**
 * The start, as the launcher runs it: the application's set-up, the splash, the tutorial and the
 * main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @After
    public void tearDown() {
        Screens.pauseAll();
    }

    @Test
    public void launcherReachesMainScreenThroughTutorial() {
        // The AdManager stub's getInstance builds its instance from the class AdFacade.init
        // registered, so this passes only if the application's set-up made that call with
        // AdConfigProvider.
        assertTrue(AdManager.getInstance(RuntimeEnvironment.getApplication()) instanceof AdConfigProvider);
        assertTrue(RemoteConfig.getBoolean("HOMEPAGE_POPUP_SHOW"));

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent toTutorial = shadowOf(splash).getNextStartedActivity();
        assertEquals(TutorialActivity.class.getName(), toTutorial.getComponent().getClassName());
        // A preScreen of 1 marks the splash path; TutorialTest shows that with 1, Got it waits for
        // the interstitial and then opens MainActivity.
        assertEquals(1, toTutorial.getIntExtra("preScreen", 0));
        assertTrue(splash.isFinishing());

        TutorialActivity tutorial = Robolectric.buildActivity(TutorialActivity.class, toTutorial).setup().get();
        Screens.idle();
        Screens.button(tutorial, 0).performClick();
        // The stub interstitial loads LOAD_MILLIS (500 ms) after load(), on the main looper, and
        // Got it stays disabled until then.
        Screens.waitForAds();
        // The first page's button moved the pager to the second page, index 1.
        assertEquals(1, tutorial.pager.getCurrentItem());
        Button gotIt = Screens.button(tutorial, 1);
        assertTrue(gotIt.isEnabled());
        // This click shows the loaded interstitial, which the stub closes at once, and that close
        // is what starts MainActivity.
        gotIt.performClick();
        Intent toMain = shadowOf(tutorial).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), toMain.getComponent().getClassName());
        assertTrue(tutorial.isFinishing());

        MainActivity main = Screens.mainActivity(toMain).get();
        LockableViewPager pager = main.findViewById(R.id.container);
        TabLayout tabs = main.findViewById(R.id.sliding_tabs);
        // Item 0 is the volume page; VolumeTest leaves it for item 1 and comes back.
        assertEquals(0, pager.getCurrentItem());
        assertEquals(2, tabs.getTabCount());
        assertFalse(main.isFinishing());
        System.out.println("Main screen shown: volume page, " + tabs.getTabCount() + " tabs");
    }
}
