/*
 * Robolectric tests of MainActivity's navigation drawer and notification switch. The first opens
 * the drawer through the toolbar button and picks drawer items, checking each started activity and
 * the menu interstitial's loaded flag to see which choices pass through the ad. The second flips
 * the notification switch, checks that the posted notification and the saved setting follow it,
 * and that a new MainActivity restores the switch. Both start and idle screens through Screens
 * helpers.
 */
package com.minevo.soundamplifier.equalizer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Switch;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;
import com.minevo.soundamplifier.equalizer.activities.MainActivity;
import com.minevo.soundamplifier.equalizer.activities.SplashActivity;
import com.minevo.soundamplifier.equalizer.activities.TutorialActivity;
import com.minevo.soundamplifier.equalizer.utilities.SettingsPrefs;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import tech.oak.ad_facade.Interstitial;

@RunWith(RobolectricTestRunner.class)
public class DrawerTest {

    @After
    public void tearDown() {
        // @After runs even when a test fails, so screens from one test aren't left running into
        // the next.
        Screens.pauseAll();
    }

    /** Lets a second pass, drawing frames so that the drawer's slide runs on. */
    private static void settle(MainActivity main) {
        View decor = main.getWindow().getDecorView();
        // The bitmap is the size of the decor view, so every frame is drawn in full.
        Canvas canvas = new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888));
        for (int frame = 0; frame < 20; frame++) {
            // Idling before each draw runs the posted work that is due by then.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            decor.draw(canvas);
        }
    }

    private static void clickMenuButton(MainActivity main) {
        Toolbar toolbar = main.findViewById(R.id.toolbar);
        // The toolbar's button is found by type, and every ImageButton child is clicked.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) toolbar.getChildAt(i).performClick();
        }
        settle(main);
    }

    private static void choose(MainActivity main, int item) {
        Menu menu = ((NavigationView) main.findViewById(R.id.nav_view)).getMenu();
        // Acts as if the item were tapped, so the activity's navigation listener runs; idling then
        // lets the work it posts finish.
        menu.performIdentifierAction(item, 0);
        Screens.idle();
    }

    @Test
    public void drawerItemsDoWhatTheySayAndEveryOtherChoiceShowsTheAd() {
        MainActivity main = Screens.mainActivity(null).get();
        Screens.waitForAds();
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        // The activity's interstitialAd field, cast so its loaded flag can be checked.
        Interstitial menuAd = (Interstitial) Screens.field(main, "interstitialAd");
        settle(main);
        // Drains every start recorded so far, so the later null check sees only starts caused by
        // the drawer.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // the permission request
        }

        // The toolbar's menu button opens the drawer; Back closes it before it leaves.
        clickMenuButton(main);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        // Back closes the open drawer first instead of finishing the activity.
        main.onBackPressed();
        settle(main);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertFalse(main.isFinishing());

        clickMenuButton(main);
        // Home only closes the drawer and starts nothing.
        choose(main, R.id.nav_home);
        settle(main);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertNull(shadowOf(main).getNextStartedActivity());

        choose(main, R.id.nav_tutorial);
        Intent tutorial = shadowOf(main).getNextStartedActivity();
        assertEquals(TutorialActivity.class.getName(), tutorial.getComponent().getClassName());
        // The extra must be 2; a 0 would mean it was missing.
        assertEquals(2, tutorial.getIntExtra("preScreen", 0));
        // The first choice after the ad loads goes straight through and leaves the ad loaded.
        assertTrue(menuAd.isLoaded());

        // The second choice goes through the ad; no browser here, so a Toast says so.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        choose(main, R.id.nav_privacy_policy);
        // Turned off again so later starts are only recorded.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
        // The ad was shown and used up, and stays unloaded until the next wait.
        assertFalse(menuAd.isLoaded());
        assertEquals(" You don't have any browser to open web page", ShadowToast.getTextOfLatestToast());

        choose(main, R.id.nav_share);
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // Share opens a chooser that wraps a text intent; only the opening word of the text is
        // checked.
        assertTrue(((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT).startsWith("Hey!"));

        Screens.waitForAds();
        assertTrue(menuAd.isLoaded());
        // With the ad loaded again, privacy policy now passes without it and the tutorial choice
        // after it shows it, so which choice shows the ad depends on the choices before it, not on
        // the item.
        choose(main, R.id.nav_privacy_policy);
        assertTrue(menuAd.isLoaded());
        choose(main, R.id.nav_tutorial);
        assertFalse(menuAd.isLoaded());
        // The tutorial still starts after the ad.
        assertEquals(TutorialActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void notificationSwitchShowsOrCancelsItAndTheNextStartRestoresIt() {
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        MainActivity main = Screens.mainActivity(null).get();
        Switch toggle = (Switch) ((NavigationView) main.findViewById(R.id.nav_view)).getMenu()
                .findItem(R.id.nav_notification).getActionView();
        // On a fresh start the switch is on and the notification is already posted.
        assertTrue(toggle.isChecked());
        Notification shown = shadowOf(notifications).getNotification(2);
        assertEquals("notify_02", shown.getChannelId());
        assertEquals("Sound Amplifier Equalizer", shown.extras.getString(Notification.EXTRA_TITLE));
        // Tapping the notification reopens the app through SplashActivity.
        assertEquals(SplashActivity.class.getName(),
                shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());

        // setChecked runs the switch's listener at once: the notification is cancelled and the
        // choice saved before the next line.
        toggle.setChecked(false);
        assertNull(shadowOf(notifications).getNotification(2));
        assertFalse(SettingsPrefs.getNotificationEnabled(main));

        // This activity is paused before another is started, so the new one reads the saved
        // setting.
        Screens.pauseAll();
        MainActivity next = Screens.mainActivity(null).get();
        Switch restored = (Switch) ((NavigationView) next.findViewById(R.id.nav_view)).getMenu()
                .findItem(R.id.nav_notification).getActionView();
        // The off setting carries into the new activity, which posts nothing.
        assertFalse(restored.isChecked());
        assertNull(shadowOf(notifications).getNotification(2));

        // Switching on again posts the notification and saves the setting.
        restored.setChecked(true);
        assertEquals("notify_02", shadowOf(notifications).getNotification(2).getChannelId());
        assertTrue(SettingsPrefs.getNotificationEnabled(next));
    }
}
