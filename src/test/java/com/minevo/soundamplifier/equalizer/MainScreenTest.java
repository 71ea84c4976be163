/*
 * Checks that the main screen's tab icons follow the selected page, that the pager refuses to be
 * swiped, and that both banner containers are filled. tabIcon reads the resource id a tab icon's
 * background drawable was made from, and selecting a tab moves the pager and swaps each icon
 * between its two drawables.
 */
package com.minevo.soundamplifier.equalizer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.google.android.material.tabs.TabLayout;
import com.minevo.soundamplifier.equalizer.activities.MainActivity;
import com.minevo.soundamplifier.equalizer.utilities.LockableViewPager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @After
    public void tearDown() {
        Screens.pauseAll();
    }

    private static int tabIcon(TabLayout tabs, int tab) {
        // The custom tab view's icon is identified by the drawable resource it was inflated from,
        // not by the drawable object.
        return shadowOf(tabs.getTabAt(tab).getCustomView().findViewById(R.id.icon).getBackground()).getCreatedFromResId();
    }

    @Test
    public void tabIconsFollowThePageWhichOnlyTheTabsChange() {
        MainActivity main = Screens.mainActivity(null).get();
        TabLayout tabs = main.findViewById(R.id.sliding_tabs);
        LockableViewPager pager = main.findViewById(R.id.container);
        assertEquals(R.drawable.volume_menu_btn, tabIcon(tabs, 0));
        assertEquals(R.drawable.equalizer_menu_btn2, tabIcon(tabs, 1));

        // Selecting the tab is the only way the page changes, and it swaps both icons: the volume
        // icon becomes its "2" variant and the equalizer icon loses it.
        tabs.getTabAt(1).select();
        Screens.idle();
        assertEquals(1, pager.getCurrentItem());
        assertEquals(R.drawable.volume_menu_btn2, tabIcon(tabs, 0));
        assertEquals(R.drawable.equalizer_menu_btn, tabIcon(tabs, 1));

        long now = SystemClock.uptimeMillis();
        // Both touch entry points return false, so a down or a sideways move never starts a page
        // swipe.
        assertFalse(pager.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 300, 200, 0)));
        assertFalse(pager.onInterceptTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 10, 200, 0)));

        // Each banner container must hold exactly one child view once the screen is set up.
        assertEquals(1, ((FrameLayout) main.findViewById(R.id.topBannerContainer)).getChildCount());
        assertEquals(1, ((FrameLayout) main.findViewById(R.id.bottomBannerContainer)).getChildCount());
    }
}
