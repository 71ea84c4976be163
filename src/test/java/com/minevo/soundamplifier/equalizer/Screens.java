/*
 * Shared helpers for the Robolectric screen tests. They run the main looper, read and write
 * private fields by reflection, start ExtraVolumeService and register its binder for binding, and
 * open main screens as if in a fresh process. Each opened controller is tracked so that pauseAll
 * in a test's tearDown can pause it. mainActivity resets static state and starts the service
 * before building the activity, and that order matters because the activity binds the service
 * during setup.
 */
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

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import tech.oak.ad_facade.Interstitial;
import ui.equalizer.TutorialFragment;
import ui.listeners.MusicNotifier;

/** Test helpers that play the host's part and reach into the screens as a user sees them. */
final class Screens {

    static void idle() {
        // Runs every task due now on the main looper without moving the clock, which is why
        // delayed work needs idleFor instead.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the time pass that the ad stand-in takes to load. */
    static void waitForAds() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Interstitial.LOAD_MILLIS));
    }

    /**
     * A missing field is turned into an AssertionError, so a renamed field fails the test instead
     * of being skipped.
     */
    private static Field declared(Class<?> owner, String name) {
        try {
            Field field = owner.getDeclaredField(name);
            field.setAccessible(true);
            return field;
        } catch (NoSuchFieldException e) {
            throw new AssertionError(e);
        }
    }

    /** A private field's value, for what a screen keeps but does not show as a view. */
    static Object field(Object owner, String name) {
        try {
            return declared(owner.getClass(), name).get(owner);
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
    }

    static Object staticField(Class<?> owner, String name) {
        try {
            return declared(owner, name).get(null);
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
    }

    private static void setStatic(Class<?> owner, String name, Object value) {
        try {
            declared(owner, name).set(null, value);
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
    }

    static Button button(TutorialActivity tutorial, int page) {
        // Goes through the pager's adapter to get the fragment for the page, then returns that
        // fragment's next button.
        Fragment f = (Fragment) tutorial.pager.getAdapter().instantiateItem(tutorial.pager, page);
        return ((TutorialFragment) f).getNextButton();
    }

    /** The service that the last main screen bound. */
    static ExtraVolumeService service;

    /**
     * Robolectric runs no service by itself: as Android would, this creates ExtraVolumeService and
     * hands its binder to whoever binds it.
     */
    static void startService() {
        Application app = RuntimeEnvironment.getApplication();
        service = Robolectric.buildService(ExtraVolumeService.class).create().get();
        // Robolectric then hands this binder to any bindService call for ExtraVolumeService.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, ExtraVolumeService.class), service.onBind(null));
    }

    /**
     * Controllers opened through mainActivity, kept until pauseAll clears them.
     */
    private static final List<ActivityController<MainActivity>> opened = new ArrayList<>();

    /**
     * Each test stands for a new process: the main screen's once-per-process flags and the track
     * listeners start afresh, as Robolectric keeps static fields across tests.
     */
    static ActivityController<MainActivity> mainActivity(Intent intent) {
        // The statics are reset first because setup runs create and resume, which read these
        // flags; the service is registered before setup because the activity binds it then.
        setStatic(MainActivity.class, "firstResume", true);
        setStatic(MainActivity.class, "initialized", false);
        MusicNotifier.getInstance().listeners.clear();
        startService();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        idle();
        opened.add(controller);
        return controller;
    }

    /** Pauses the main screens a test opened, which ends their meter loops. */
    static void pauseAll() {
        for (ActivityController<MainActivity> controller : opened) {
            // Screens a test already destroyed are skipped, so only live ones are paused, and the
            // list is emptied for the next test.
            if (!controller.get().isDestroyed()) controller.pause();
        }
        opened.clear();
    }
}
