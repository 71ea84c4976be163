package com.minevo.soundamplifier.equalizer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import com.minevo.soundamplifier.equalizer.activities.MainActivity;
import com.minevo.soundamplifier.equalizer.activities.TutorialActivity;
import com.minevo.soundamplifier.equalizer.services.ExtraVolumeService;

import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import tech.oak.ad_facade.Interstitial;
import ui.equalizer.TutorialFragment;

/** Test helpers that play the host's part and reach into the screens as a user sees them. */
final class Screens {

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the time pass that the ad stand-in takes to load. */
    static void waitForAds() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Interstitial.LOAD_MILLIS));
    }

    static Button button(TutorialActivity tutorial, int page) {
        Fragment f = (Fragment) tutorial.pager.getAdapter().instantiateItem(tutorial.pager, page);
        return ((TutorialFragment) f).getNextButton();
    }

    /**
     * Robolectric runs no service by itself: as Android would, this creates ExtraVolumeService and
     * hands its binder to whoever binds it.
     */
    static ExtraVolumeService startService() {
        Application app = RuntimeEnvironment.getApplication();
        ExtraVolumeService service = Robolectric.buildService(ExtraVolumeService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, ExtraVolumeService.class), service.onBind(null));
        return service;
    }

    static ActivityController<MainActivity> mainActivity(Intent intent) {
        startService();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        idle();
        return controller;
    }
}
