/*
 * Exercises MainActivity's volume page against Robolectric's AudioManager. The percent buttons,
 * the seek bar and the needle set STREAM_MUSIC, and above 100 % they add a LoudnessEnhancer on the
 * session that setUp stores before each activity is built. Other tests check the resync after a
 * system volume change and after reselecting the page. They also check the LED meters, fed from a
 * Visualizer on a background loop, and that a pause waits for a level read in progress. Values
 * inside views and the activity are read through Screens.field by field name.
 */
package com.minevo.soundamplifier.equalizer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.media.AudioManager;
import android.media.audiofx.LoudnessEnhancer;
import android.media.audiofx.Visualizer;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.minevo.soundamplifier.equalizer.activities.MainActivity;
import com.minevo.soundamplifier.equalizer.tasks.LedView;
import com.minevo.soundamplifier.equalizer.tasks.NeedleRoundView;
import com.minevo.soundamplifier.equalizer.utilities.LockableViewPager;
import com.minevo.soundamplifier.equalizer.utilities.SettingsPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowVisualizer;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import ui.equalizer.VolumeFragment;

@RunWith(RobolectricTestRunner.class)
public class VolumeTest {
    /**
     * The application's AudioManager; shadowOf(audio) sets its maximum, its music-active flag and
     * the volumes the tests start from.
     */
    private AudioManager audio;

    @Before
    public void setUp() {
        audio = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
        // Stored before MainActivity exists, so the page built later finds session 7 when it
        // creates a boost.
        SettingsPrefs.setSession(RuntimeEnvironment.getApplication(), 7);
    }

    @After
    public void tearDown() {
        Screens.pauseAll();
    }

    /**
     * Searches the fragments for the VolumeFragment and throws AssertionError if there is none, so
     * a missing page fails with a clear message.
     */
    private static VolumeFragment volumePage(MainActivity main) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof VolumeFragment) return (VolumeFragment) fragment;
        }
        throw new AssertionError("no volume page");
    }

    /**
     * Returns the page's current enhancer; null means no boost is active, which the mute and drag
     * steps assert.
     */
    private static LoudnessEnhancer enhancer(MainActivity main) {
        return (LoudnessEnhancer) Screens.field(volumePage(main), "loudnessEnhancer");
    }

    /**
     * The text colour carries a button's state: volume_button_active, extra_volume_button_active
     * for a boost button, or volume_button_inactive.
     */
    private static int textColor(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getCurrentTextColor();
    }

    @Test
    public void buttonsSetTheStreamAndBoostAddsGainOnTheStoredSession() {
        // 16 steps: the 60 button's percent, 9 steps rounded down to 56, must still give 9 steps.
        shadowOf(audio).setStreamMaxVolume(16);
        MainActivity main = Screens.mainActivity(null).get();
        // With the shadow's maximum of 16, the 60 button must give (int) (16 * 0.6f) = 9.
        int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

        main.findViewById(R.id.vfVolume60Button).performClick();
        assertEquals((int) (max * 0.6f), audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals(main.getColor(R.color.volume_button_active), textColor(main, R.id.vfVolume60Button));

        main.findViewById(R.id.vfVolume160Button).performClick();
        assertEquals(max, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        LoudnessEnhancer enhancer = enhancer(main);
        // The target gain is in millibels, and both asserts fit 40 mB for each percent over 100:
        // 60 × 40 = 2400 here, and 50 × 40 = 2000 for 150 % in the needle test.
        assertEquals(2400f, enhancer.getTargetGain(), 0.1f);
        assertEquals(main.getColor(R.color.extra_volume_button_active), textColor(main, R.id.vfVolume160Button));
        // Only one button is lit at a time: picking 160 turns the 60 button back to inactive.
        assertEquals(main.getColor(R.color.volume_button_inactive), textColor(main, R.id.vfVolume60Button));

        main.findViewById(R.id.vfVolumeMuteButton).performClick();
        assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        // Mute sets the stream to 0 and drops the enhancer.
        assertNull(enhancer(main));

        // Dragging the bar, which spans 0 to 100 %, ends a boost.
        main.findViewById(R.id.vfVolume180Button).performClick();
        SeekBar bar = main.findViewById(R.id.vfSeekbar);
        long now = SystemClock.uptimeMillis();
        // A down and up at the bar's middle gives a tap near 50 %, which stays under max.
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, bar.getWidth() / 2f, bar.getHeight() / 2f, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, bar.getWidth() / 2f, bar.getHeight() / 2f, 0));
        assertTrue(audio.getStreamVolume(AudioManager.STREAM_MUSIC) < max);
        assertNull(enhancer(main));
        // The ring view returns to 45 degrees, the angle the needle test ties to 100 %, with no
        // boost left.
        assertEquals(45f, (float) Screens.field(main.findViewById(R.id.vfRingRoundView), "degree"), 0.5f);
    }

    @Test
    public void systemVolumeChangeAndReselectingThePageResyncIt() {
        // The controller is kept so that the test can destroy the activity at the end.
        ActivityController<MainActivity> controller = Screens.mainActivity(null);
        MainActivity main = controller.get();
        int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        main.findViewById(R.id.vfVolume20Button).performClick();

        // The system writes the new volume to its settings, which MainActivity observes.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, max, 0);
        // Robolectric's AudioManager does not notify settings observers, so the test sends the
        // change that MainActivity's observer listens for.
        main.getContentResolver().notifyChange(Settings.System.CONTENT_URI, null);
        Screens.idle();
        // Volume at max lights the 100 button and turns the 20 button off.
        assertEquals(main.getColor(R.color.volume_button_active), textColor(main, R.id.vfVolume100Button));
        assertEquals(main.getColor(R.color.volume_button_inactive), textColor(main, R.id.vfVolume20Button));

        LockableViewPager pager = main.findViewById(R.id.container);
        pager.setCurrentItem(1);
        // The volume changes to 0 while page 1 is shown, and no notification is sent.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
        // Only reselecting page 0 can bring the bar back in line, which the progress of 0 proves.
        pager.setCurrentItem(0);
        Screens.idle();
        assertEquals(0, ((SeekBar) main.findViewById(R.id.vfSeekbar)).getProgress());

        controller.pause().stop().destroy();
        // An empty observer list shows that teardown unregistered MainActivity's settings
        // observer.
        assertTrue(shadowOf(main.getContentResolver()).getContentObservers(Settings.System.CONTENT_URI).isEmpty());
    }

    @Test
    public void draggingTheNeedleToTheTopGives150Percent() {
        MainActivity main = Screens.mainActivity(null).get();
        NeedleRoundView needle = main.findViewById(R.id.vfNeedleRoundView);
        long now = SystemClock.uptimeMillis();
        // A touch at the top centre of the needle view points straight up.
        needle.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, needle.getWidth() / 2f, 0f, 0));

        // Straight up is 180 degrees, and it puts the stream at max with a 150 % boost.
        assertEquals(180f, (float) Screens.field(needle, "degree"), 0.5f);
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals(2000f, enhancer(main).getTargetGain(), 0.1f);

        // Below the centre on the left is under 45 degrees: the needle stops at 45, 100 %.
        needle.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, needle.getWidth() / 2f - 1, needle.getHeight(), 0));
        // A point left of and below the centre clamps to the 45-degree floor.
        assertEquals(45f, (float) Screens.field(needle, "degree"), 0.5f);
        // At 45 degrees the volume is 100 %, so the 100 button lights.
        assertEquals(main.getColor(R.color.volume_button_active), textColor(main, R.id.vfVolume100Button));

        needle.setEnabled(false);
        // A disabled needle returns false for the touch and keeps its angle.
        assertFalse(needle.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, needle.getWidth() / 2f, 0f, 0)));
        assertEquals(45f, (float) Screens.field(needle, "degree"), 0.5f);
    }

    /** The meter loop runs on its own thread, ten passes a second. */
    private static void waitForLevel(LedView led, int level) throws InterruptedException {
        // Polls every 50 ms for up to 100 rounds, about 5 s, and returns without failing on
        // timeout, so the asserts that follow are what catch a wrong level.
        for (int i = 0; i < 100 && (int) Screens.field(led, "level") != level; i++) {
            Thread.sleep(50);
        }
    }

    @Test
    public void metersFollowTheCapturedLevelAndShowZeroWhenMuted() throws InterruptedException {
        // The Visualizer needs RECORD_AUDIO; music must be active and the volume above 0 for the
        // meter to start.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        shadowOf(audio).setIsMusicActive(true);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        ActivityController<MainActivity> controller = Screens.mainActivity(null);
        MainActivity main = controller.get();
        // Lets a second of main-looper time pass so that the activity can start the visualizer and
        // its loop.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Visualizer visualizer = (Visualizer) Screens.field(main, "visualizer");
        assertTrue(visualizer.getEnabled());
        // A waveform whose loudest sample is 100 off the middle: level 100 / 8 = 12.
        ((ShadowVisualizer) shadowOf(visualizer)).setSource(new ShadowVisualizer.VisualizerSource() {
            @Override
            public int getWaveForm(byte[] waveform) {
                // Every sample sits at 128, the middle of Visualizer's unsigned 8-bit waveform, so
                // only index 10 stands out, at 228 - 128 = 100.
                java.util.Arrays.fill(waveform, (byte) 128);
                waveform[10] = (byte) 228;
                return Visualizer.SUCCESS;
            }
        });
        LedView left = main.findViewById(R.id.vfLeftLedView);
        LedView right = main.findViewById(R.id.vfRightLedView);
        waitForLevel(left, 12);
        waitForLevel(right, 12);
        assertEquals(12, (int) Screens.field(left, "level"));
        assertEquals(12, (int) Screens.field(right, "level"));

        // With the same waveform still fed in, a volume of 0 alone must bring both meters to 0.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
        waitForLevel(left, 0);
        waitForLevel(right, 0);
        assertEquals(0, (int) Screens.field(left, "level"));
        assertEquals(0, (int) Screens.field(right, "level"));

        controller.pause();
        // Pausing the activity clears visualizing, which stops the meter loop.
        assertFalse((boolean) Screens.field(main, "visualizing"));
    }

    /** A device whose capture range takes a while to answer on the meter loop's thread. */
    @Implements(Visualizer.class)
    public static class SlowVisualizerShadow extends DeviceVisualizerShadow {
        /**
         * Set fresh by the test; it is counted down once the loop thread enters the slow read.
         */
        static CountDownLatch reading;
        /**
         * The meter loop's thread, kept so that the test can watch it for errors and join it.
         */
        static Thread loop;

        @Implementation
        protected static int[] getCaptureSizeRange() {
            // Only a thread without a Looper, which is the meter loop and not the main thread, is
            // slowed, and only on its first read while the latch is still up.
            if (Looper.myLooper() == null && reading.getCount() > 0) {
                loop = Thread.currentThread();
                reading.countDown();
                try {
                    // 300 ms keeps the read in progress long enough for the test to pause during
                    // it.
                    Thread.sleep(300);
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
            }
            // After any delay, the answer comes from DeviceVisualizerShadow unchanged.
            return DeviceVisualizerShadow.getCaptureSizeRange();
        }
    }

    @Test
    @Config(shadows = SlowVisualizerShadow.class)
    public void aPauseDuringALevelReadWaitsForIt() throws InterruptedException {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        shadowOf(audio).setIsMusicActive(true);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        // The latch must exist before the activity is built, because the loop may read as soon as
        // it starts.
        SlowVisualizerShadow.reading = new CountDownLatch(1);
        ActivityController<MainActivity> controller = Screens.mainActivity(null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Waits until the loop thread is inside the slow read, so the pause below lands in the
        // middle of it.
        assertTrue(SlowVisualizerShadow.reading.await(5, TimeUnit.SECONDS));
        List<Throwable> errors = new CopyOnWriteArrayList<>();
        // An exception on the loop thread would not fail the JUnit test, so it is collected here
        // instead.
        SlowVisualizerShadow.loop.setUncaughtExceptionHandler((thread, e) -> errors.add(e));

        controller.pause();
        // Joins for up to 5 s, long enough for the 300 ms read and the loop's end; errors thrown
        // by then must be none.
        SlowVisualizerShadow.loop.join(5000);
        assertTrue(errors.toString(), errors.isEmpty());
    }
}
