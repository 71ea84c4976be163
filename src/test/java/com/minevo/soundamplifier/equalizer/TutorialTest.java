/*
 * Drives TutorialActivity directly with each preScreen value: 1 as the splash sends it, and 2 as
 * the test names give for the drawer. With 1, Got it stays disabled until the interstitial has
 * loaded, back is ignored, and Got it starts MainActivity. With 2, both back and Got it only
 * finish the activity and start nothing. A last test checks that the top banner and each page's
 * native slot hold exactly one ad view.
 */
package com.minevo.soundamplifier.equalizer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.minevo.soundamplifier.equalizer.activities.MainActivity;
import com.minevo.soundamplifier.equalizer.activities.TutorialActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TutorialTest {

    /**
     * setup() takes the activity through create, start and resume with an intent carrying the
     * given preScreen, as a real start would.
     */
    private static TutorialActivity open(int preScreen) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TutorialActivity.class);
        intent.putExtra("preScreen", preScreen);
        return Robolectric.buildActivity(TutorialActivity.class, intent).setup().get();
    }

    @Test
    public void fromSplashGotItWaitsForTheAdWhoseCloseOpensMain() {
        TutorialActivity tutorial = open(1);
        Screens.button(tutorial, 0).performClick();
        Screens.idle();
        Button gotIt = Screens.button(tutorial, 1);
        // The interstitial's delayed load has not run yet, so the splash path still holds Got it
        // disabled.
        assertFalse(gotIt.isEnabled());

        Screens.waitForAds();
        assertTrue(gotIt.isEnabled());
        // On the splash path, back is swallowed and the activity stays open.
        tutorial.onBackPressed();
        assertFalse(tutorial.isFinishing());

        gotIt.performClick();
        Intent next = shadowOf(tutorial).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(tutorial.isFinishing());
    }

    @Test
    public void fromDrawerBackAndGotItJustClose() {
        TutorialActivity tutorial = open(2);
        Screens.idle();
        // On the drawer path, back finishes at once, with no ad to wait for.
        tutorial.onBackPressed();
        assertTrue(tutorial.isFinishing());

        tutorial = open(2);
        Screens.idle();
        Screens.button(tutorial, 0).performClick();
        Screens.idle();
        Button gotIt = Screens.button(tutorial, 1);
        assertTrue(gotIt.isEnabled());
        gotIt.performClick();
        assertTrue(tutorial.isFinishing());
        // Nothing is started: the drawer path only closes and returns to the screen below.
        assertNull(shadowOf(tutorial).getNextStartedActivity());
    }

    @Test
    public void eachPageAndTheTopHoldTheirAdSlots() {
        TutorialActivity tutorial = open(1);
        Screens.idle();
        // Each AdPlaceholder.show call adds one view, so a count of 1 means the top banner was
        // loaded exactly once.
        assertEquals(1, ((FrameLayout) tutorial.findViewById(R.id.topBannerContainer)).getChildCount());
        for (int page = 0; page < 2; page++) {
            // Each page's native frame is looked up from its own button's parent, so pages 0 and 1
            // are checked for separate slots.
            FrameLayout slot = ((View) Screens.button(tutorial, page).getParent()).findViewById(R.id.tfNativeAdsFrameLayout);
            assertEquals(1, slot.getChildCount());
        }
    }
}
