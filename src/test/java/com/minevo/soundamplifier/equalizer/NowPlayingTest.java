/*
 * Checks the now-playing bar on the main screen against player broadcasts, effect-session
 * broadcasts and media-key buttons, plus the NamedThreadFactory builder. openWithReceivers polls
 * MusicNotifier's listener list because MainActivity registers its receivers later, off the main
 * thread. Broadcasts are then sent through the activity and the looper idled before reading views
 * and SettingsPrefs. keys and sent turn expected and dispatched media keys into comparable
 * "action:code" strings, and sent clears AudioManager's record so each assert sees only new keys.
 */
package com.minevo.soundamplifier.equalizer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.audiofx.AudioEffect;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.minevo.soundamplifier.equalizer.activities.MainActivity;
import com.minevo.soundamplifier.equalizer.tasks.NamedThreadFactory;
import com.minevo.soundamplifier.equalizer.utilities.SettingsPrefs;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import ui.listeners.MusicNotifier;

@RunWith(RobolectricTestRunner.class)
public class NowPlayingTest {

    @After
    public void tearDown() {
        Screens.pauseAll();
    }

    /** MainActivity registers its receivers 100 ms after create, on a pool thread. */
    private static ActivityController<MainActivity> openWithReceivers() throws InterruptedException {
        ActivityController<MainActivity> controller = Screens.mainActivity(null);
        // Polls up to 100 times at 50 ms, about five seconds, and stops as soon as MainActivity
        // has added itself as a listener.
        for (int i = 0; i < 100 && MusicNotifier.getInstance().listeners.isEmpty(); i++) {
            Thread.sleep(50);
        }
        // The loop ends at the first listener seen, so one more sleep is taken before the caller
        // starts sending broadcasts.
        Thread.sleep(50);
        return controller;
    }

    private static int shownImage(MainActivity main) {
        return shadowOf(((ImageView) main.findViewById(R.id.maImagePlay)).getDrawable()).getCreatedFromResId();
    }

    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    @Test
    public void playerBroadcastsShowTheTrackOrThePrompt() throws InterruptedException {
        ActivityController<MainActivity> controller = openWithReceivers();
        MainActivity main = controller.get();
        // A metadata broadcast fills the track and artist views, shows the info layout, switches
        // the button to pause, and stores the sender's package and album id.
        main.sendBroadcast(new Intent("com.miui.player.metachanged")
                .putExtra("artist", "Some Artist").putExtra("track", "Some Track")
                .putExtra("playing", true).putExtra("albumId", 9L));
        Screens.idle();
        assertEquals("Some Track", text(main, R.id.maMusicTrack));
        assertEquals("Some Artist", text(main, R.id.maMusicArtist));
        assertEquals(View.VISIBLE, main.findViewById(R.id.maMusicInfoLayout).getVisibility());
        assertEquals(R.drawable.pause_btn, shownImage(main));
        assertEquals("com.miui.player", SettingsPrefs.getPackage(main));
        assertEquals(9L, SettingsPrefs.getAlbumId(main));

        // A playback-state broadcast with playing false hides the track info, shows the
        // open-player prompt and the disabled play image, and stores this sender's package in
        // place of the previous one.
        main.sendBroadcast(new Intent("com.spotify.music.playbackstatechanged").putExtra("playing", false));
        Screens.idle();
        assertEquals(View.VISIBLE, main.findViewById(R.id.maOpenMusicLayout).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.maMusicInfoLayout).getVisibility());
        assertEquals(R.drawable.play_btn_disable, shownImage(main));
        assertEquals("com.spotify.music", SettingsPrefs.getPackage(main));

        // Opening an effect session stores its id, and closing the same session resets the stored
        // id to 0.
        main.sendBroadcast(new Intent(AudioEffect.ACTION_OPEN_AUDIO_EFFECT_CONTROL_SESSION).putExtra(AudioEffect.EXTRA_AUDIO_SESSION, 42));
        Screens.idle();
        assertEquals(42, SettingsPrefs.getSession(main));
        main.sendBroadcast(new Intent(AudioEffect.ACTION_CLOSE_AUDIO_EFFECT_CONTROL_SESSION).putExtra(AudioEffect.EXTRA_AUDIO_SESSION, 42));
        Screens.idle();
        assertEquals(0, SettingsPrefs.getSession(main));

        int registered = shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().size();
        controller.pause().stop().destroy();
        // Destroying the screen must unregister exactly 18 receivers and remove the activity from
        // MusicNotifier's listeners.
        assertEquals(registered - 18, shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().size());
        assertFalse(MusicNotifier.getInstance().listeners.contains(main));
    }

    @Test
    public void aScreenClosedBeforeItsReceiversRegisterClosesCleanly() {
        // Destroys right after create, before the delayed receiver registration has run, and only
        // checks that the screen ends up destroyed.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).create();
        controller.destroy();
        assertTrue(controller.get().isDestroyed());
    }

    @Test
    public void controlsSendMediaKeysAndTheBarOpensThePlayer() throws InterruptedException {
        AudioManager audio = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
        shadowOf(audio).setIsMusicActive(true);
        MainActivity main = openWithReceivers().get();
        // Music already playing at create gets a pause and a play.
        assertEquals(keys(KeyEvent.KEYCODE_MEDIA_PAUSE, KeyEvent.KEYCODE_MEDIA_PLAY), sent(audio));

        // The first click happens while music is active and sends STOP; with music then inactive,
        // the second click sends PLAY.
        main.findViewById(R.id.maImagePlay).performClick();
        shadowOf(audio).setIsMusicActive(false);
        main.findViewById(R.id.maImagePlay).performClick();
        main.findViewById(R.id.maImagePrevious).performClick();
        main.findViewById(R.id.maImageNext).performClick();
        assertEquals(keys(KeyEvent.KEYCODE_MEDIA_STOP, KeyEvent.KEYCODE_MEDIA_PLAY,
                KeyEvent.KEYCODE_MEDIA_PREVIOUS, KeyEvent.KEYCODE_MEDIA_NEXT), sent(audio));

        // The button is read again a second later, from what AudioManager then reports.
        assertEquals(R.drawable.pause_btn, shownImage(main));
        // Idling the main looper for one second runs the delayed re-read, which now finds music
        // inactive and shows the disabled play image.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(R.drawable.play_btn_disable, shownImage(main));

        // Drains every activity start queued so far so the next check sees only the player intent.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // earlier starts, such as the permission request
        }
        main.findViewById(R.id.maOpenMusicLayout).performClick();
        assertEquals(MediaStore.INTENT_ACTION_MUSIC_PLAYER, shadowOf(main).getNextStartedActivity().getAction());
    }

    private static List<String> keys(int... codes) {
        List<String> keys = new ArrayList<>();
        for (int code : codes) {
            // Entries are "action:code" strings so the list compares directly with what sent()
            // builds from dispatched events.
            keys.add(KeyEvent.ACTION_DOWN + ":" + code);
            keys.add(KeyEvent.ACTION_UP + ":" + code);
        }
        return keys;
    }

    private static List<String> sent(AudioManager audio) {
        List<String> keys = new ArrayList<>();
        for (KeyEvent event : shadowOf(audio).getDispatchedMediaKeyEvents()) {
            keys.add(event.getAction() + ":" + event.getKeyCode());
        }
        // Clearing after reading means the next call reports only keys sent since this one.
        shadowOf(audio).clearDispatchedMediaKeyEvents();
        return keys;
    }

    @Test
    public void threadFactoryNamesAndFlagsItsThreadsFromACopyOfTheBuilder() {
        List<Runnable> made = new ArrayList<>();
        Thread.UncaughtExceptionHandler handler = (thread, error) -> { };
        NamedThreadFactory.Builder builder = new NamedThreadFactory.Builder();
        builder.nameFormat = "worker-%d";
        builder.daemon = Boolean.TRUE;
        builder.priority = Thread.MIN_PRIORITY;
        builder.exceptionHandler = handler;
        builder.threadFactory = runnable -> {
            made.add(runnable);
            return new Thread(runnable);
        };
        // The builder's fields are reset right after the factory is built; the asserts below only
        // pass if the factory kept its own values.
        NamedThreadFactory factory = new NamedThreadFactory(builder);
        builder.nameFormat = null;
        builder.daemon = null;
        builder.threadFactory = null;

        Runnable task = () -> { };
        Thread first = factory.newThread(task);
        Thread second = factory.newThread(task);
        // Thread names come from the format with a counter starting at 0 and rising by one per
        // thread.
        assertEquals("worker-0", first.getName());
        assertEquals("worker-1", second.getName());
        assertTrue(first.isDaemon());
        assertEquals(Thread.MIN_PRIORITY, first.getPriority());
        assertSame(handler, first.getUncaughtExceptionHandler());
        // The builder's thread factory is called once for each new thread.
        assertEquals(2, made.size());

        // With an empty builder the name is not taken from the earlier format.
        Thread plain = new NamedThreadFactory(new NamedThreadFactory.Builder()).newThread(task);
        assertFalse(plain.getName().startsWith("worker"));
    }
}
