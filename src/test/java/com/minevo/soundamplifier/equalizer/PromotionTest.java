/*
 * Checks the main screen's promotion parts: the homepage popup and the remote-config custom
 * banner. The popup shows once per process and its positive button starts a view intent; the
 * banner loads its image with Glide, opens a configured URI when tapped, and hides when the image
 * fails. waitForGlide polls while idling the main looper, because Glide decodes off the main
 * thread and only posts its results back to it.
 */
package com.minevo.soundamplifier.equalizer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.minevo.soundamplifier.equalizer.activities.MainActivity;
import com.minevo.soundamplifier.equalizer.tasks.RemoteConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class PromotionTest {

    @After
    public void tearDown() {
        Screens.pauseAll();
    }

    @Test
    public void homepagePopupShowsOncePerProcessAndItsYesOpensTheHomepage() {
        MainActivity main = Screens.mainActivity(null).get();
        AlertDialog popup = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(popup.isShowing());
        assertEquals("Welcome", ((TextView) popup.findViewById(R.id.alertTitle)).getText().toString());
        assertEquals("Visit", popup.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());

        // The positive button both closes the popup and starts the view intent for the homepage.
        popup.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.idle();
        assertFalse(popup.isShowing());
        Intent homepage = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, homepage.getAction());
        assertEquals("https://www.example.com/", homepage.getDataString());

        // A second main screen in the same process shows none.
        Screens.pauseAll();
        Dialog last = ShadowDialog.getLatestDialog();
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        Screens.idle();
        // An unchanged latest dialog means the second screen showed no popup.
        assertSame(last, ShadowDialog.getLatestDialog());
        assertFalse(again.isFinishing());
    }

    @Test
    public void visitWithNoAppForTheHomepageOnlyClosesThePopup() {
        // With activity checking on, starting an intent that no app handles fails, so this covers
        // the button's failure path: the popup must close and the screen must not finish.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        MainActivity main = Screens.mainActivity(null).get();
        AlertDialog popup = (AlertDialog) ShadowDialog.getLatestDialog();
        popup.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.idle();
        assertFalse(popup.isShowing());
        assertFalse(main.isFinishing());
    }

    /** Glide decodes on its own threads and answers on the main one. */
    private static void waitForGlide(BooleanSupplier done) throws InterruptedException {
        // Up to 100 rounds of 50 ms; each round idles the main looper so Glide's posted callbacks
        // can run before the condition is checked again.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            Screens.idle();
        }
    }

    @SuppressWarnings("unchecked")
    @Test
    public void customBannerShowsALoadedImageAndHidesOnAFailedOne() throws InterruptedException {
        MainActivity main = Screens.mainActivity(null).get();
        ImageView image = main.findViewById(R.id.customBannerImage);
        waitForGlide(() -> image.getDrawable() != null);
        assertTrue(((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() > 0);
        assertEquals(View.VISIBLE, main.findViewById(R.id.customBannerLayout).getVisibility());
        main.findViewById(R.id.customBannerImage).performClick();
        Intent open = null;
        // Drains all queued starts and keeps the last one, which is the banner tap's intent.
        for (Intent next = shadowOf(main).getNextStartedActivity(); next != null; next = shadowOf(main).getNextStartedActivity()) {
            open = next;
        }
        assertEquals(RemoteConfig.getString("CUSTOM_BANNER_PACKAGE_URI"), open.getDataString());

        // Earlier screens are paused before a second one is opened with changed config.
        Screens.pauseAll();
        // RemoteConfig's values map is reached by reflection and the banner image key is pointed
        // at a resource that the test expects Glide to fail on, so the new screen's banner layout
        // must turn GONE.
        Map<String, String> values = (Map<String, String>) Screens.staticField(RemoteConfig.class, "values");
        values.put("CUSTOM_BANNER_IMAGE_URI", "android.resource://com.minevo.soundamplifier.equalizer/drawable/none");
        MainActivity failed = Screens.mainActivity(null).get();
        View failedLayout = failed.findViewById(R.id.customBannerLayout);
        waitForGlide(() -> failedLayout.getVisibility() == View.GONE);
        assertEquals(View.GONE, failedLayout.getVisibility());
    }
}
