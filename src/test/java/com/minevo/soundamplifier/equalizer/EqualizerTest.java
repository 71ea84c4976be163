/*
 * Checks the equalizer tab end to end on a Robolectric main screen. Checking the tab's box
 * switches on the bound service's Equalizer, BassBoost and Virtualizer. Touches on band bars,
 * dials and the preset spinner then change those effects, read back from the service through
 * Screens. Closing the screen leaves the service as it was. Smaller tests cover a device whose
 * fifth band can't be read, the preset adapter's reordering, and a spinner that reports a
 * reselection.
 */
package com.minevo.soundamplifier.equalizer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.media.audiofx.AudioEffect;
import android.media.audiofx.BassBoost;
import android.media.audiofx.Equalizer;
import android.media.audiofx.Virtualizer;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.minevo.soundamplifier.equalizer.activities.MainActivity;
import com.minevo.soundamplifier.equalizer.models.DropdownItem;
import com.minevo.soundamplifier.equalizer.services.ExtraVolumeService;
import com.minevo.soundamplifier.equalizer.utilities.DynamicWidthSpinner;
import com.minevo.soundamplifier.equalizer.utilities.LockableViewPager;
import com.minevo.soundamplifier.equalizer.utilities.SpinnerItemAdapter;
import com.minevo.soundamplifier.equalizer.utilities.VerticalSeekBar;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EqualizerTest {

    @After
    public void tearDown() {
        Screens.pauseAll();
    }

    /**
     * Sends a down and an up at the same view-local point with the same timestamps, so the view
     * sees a tap rather than a drag.
     */
    private static void touch(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void equalizerTabDrivesTheServiceEffects() {
        ActivityController<MainActivity> controller = Screens.mainActivity(null);
        MainActivity main = controller.get();
        // Creating the main screen must already have asked to start ExtraVolumeService;
        // Screens.mainActivity builds that service by hand and binds it.
        assertEquals(ExtraVolumeService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
        ((LockableViewPager) main.findViewById(R.id.container)).setCurrentItem(1);
        Screens.idle();
        ExtraVolumeService service = Screens.service;
        // The root view is searched so the whole screen is in scope; the first band's bar is the
        // view with id 0.
        View page = main.findViewById(R.id.efEqualizerCheckBox).getRootView();
        VerticalSeekBar firstBand = page.findViewById(0);
        assertEquals("60 Hz", ((TextView) page.findViewById(R.id.efSeekbar_1_Title)).getText().toString());
        assertEquals("3.6 kHz", ((TextView) page.findViewById(R.id.efSeekbar_4_Title)).getText().toString());
        // Band bars stay disabled until the tab's checkbox is on.
        assertFalse(firstBand.isEnabled());

        ((CheckBox) page.findViewById(R.id.efEqualizerCheckBox)).setChecked(true);
        Screens.idle();
        assertTrue(service.equalizer.getEnabled());
        assertTrue(((BassBoost) Screens.field(service, "bassBoost")).getEnabled());
        assertTrue(((Virtualizer) Screens.field(service, "virtualizer")).getEnabled());
        assertTrue(firstBand.isEnabled());

        // The top of a band bar is its highest level, the bottom its lowest.
        touch(firstBand, firstBand.getWidth() / 2f, firstBand.getPaddingTop());
        assertEquals(1500, service.equalizer.getBandLevel((short) 0));
        touch(firstBand, firstBand.getWidth() / 2f, firstBand.getHeight() - firstBand.getPaddingBottom());
        assertEquals(-1500, service.equalizer.getBandLevel((short) 0));

        DynamicWidthSpinner presets = page.findViewById(R.id.efPresetSpinner);
        presets.setSelection(2);
        Screens.idle();
        assertEquals(2, service.equalizer.getCurrentPreset());
        // The bar's progress is the band level offset by 1500, so -1500 to 1500 maps to 0 to 3000:
        // preset 2 puts band 0 at 600, giving progress 2100.
        assertEquals(600 + 1500, firstBand.getProgress());

        View bass = page.findViewById(R.id.efBassNeedleRoundView);
        // A tap at the bass dial's top center must give the strength asserted next.
        touch(bass, bass.getWidth() / 2f, 0);
        assertEquals(500, ((BassBoost) Screens.field(service, "bassBoost")).getRoundedStrength());
        View visual = page.findViewById(R.id.efVisualNeedleRoundView);
        // A tap at the middle of the visual dial's right edge must give the Virtualizer strength
        // asserted next.
        touch(visual, visual.getWidth(), visual.getHeight() / 2f);
        assertEquals(833, ((Virtualizer) Screens.field(service, "virtualizer")).getRoundedStrength());

        ((CheckBox) page.findViewById(R.id.efEqualizerCheckBox)).setChecked(false);
        assertFalse(service.equalizer.getEnabled());
        assertFalse(firstBand.isEnabled());

        // Closing the screen leaves the running service's equalizer as it was.
        ((CheckBox) page.findViewById(R.id.efEqualizerCheckBox)).setChecked(true);
        Screens.idle();
        // The level is recorded with the equalizer on so it can be compared after the screen is
        // destroyed.
        short level = service.equalizer.getBandLevel((short) 0);
        controller.pause().stop().destroy();
        // Destroying the screen must unbind its one service connection and not reset or disable
        // the equalizer.
        assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getUnboundServiceConnections().size());
        assertEquals(level, service.equalizer.getBandLevel((short) 0));
        assertTrue(service.equalizer.getEnabled());
    }

    /** A device equalizer whose fifth band can't be read. */
    @Implements(Equalizer.class)
    public static class FourBandEqualizerShadow extends DeviceEqualizerShadow {
        @Implementation
        protected int native_getParameter(int psize, byte[] param, int vsize, byte[] value) {
            // The key is read in native byte order: the first int is the parameter id and the
            // second is the band index, so band 4, the fifth, fails its center-frequency read with
            // ERROR_BAD_VALUE and every other read is left to the parent shadow.
            ByteBuffer key = ByteBuffer.wrap(param, 0, psize).order(ByteOrder.nativeOrder());
            boolean fifth = key.getInt(0) == Equalizer.PARAM_CENTER_FREQ && key.getInt(4) == 4;
            return fifth ? AudioEffect.ERROR_BAD_VALUE : super.native_getParameter(psize, param, vsize, value);
        }
    }

    @Test
    @Config(shadows = FourBandEqualizerShadow.class)
    public void anEqualizerThatCantBeReadStillLetsTheTabSwitchOn() {
        MainActivity main = Screens.mainActivity(null).get();
        ((LockableViewPager) main.findViewById(R.id.container)).setCurrentItem(1);
        Screens.idle();
        ((CheckBox) main.findViewById(R.id.efEqualizerCheckBox)).setChecked(true);
        Screens.idle();
        assertTrue(Screens.service.equalizer.getEnabled());
        assertTrue(main.findViewById(R.id.efEqualizerCheckBox).getRootView().findViewById(0).isEnabled());
    }

    private static DropdownItem item(int id, String name) {
        DropdownItem item = new DropdownItem();
        item.setId(id);
        item.setName(name);
        return item;
    }

    @Test
    public void presetAdapterSwapsTheChosenItemToTheTop() {
        List<DropdownItem> items = new ArrayList<>();
        items.add(item(0, "Normal"));
        items.add(item(1, "Classical"));
        items.add(item(2, "Dance"));
        SpinnerItemAdapter adapter = new SpinnerItemAdapter(RuntimeEnvironment.getApplication(), (ArrayList) items);

        // Selecting position 2 swaps "Dance" with the top item "Normal", leaving "Classical" in
        // the middle, and the closed spinner view at position 0 shows the new top item.
        adapter.setSelectedPosition(2);
        assertEquals("Dance", adapter.getItem(0).getName());
        assertEquals("Normal", adapter.getItem(2).getName());
        assertEquals("Classical", adapter.getItem(1).getName());
        assertEquals("Dance", ((TextView) adapter.getView(0, null, null)).getText().toString());

        // Position 0 is already the top, so no swap happens and "Dance" stays first.
        adapter.setSelectedPosition(0);
        assertEquals("Dance", adapter.getItem(0).getName());
        // With hide-selection on, the top item's view shows empty text, and an index past the end
        // gives null instead of throwing.
        adapter.setHideSelection(true);
        assertEquals("", ((TextView) adapter.getView(0, null, null)).getText().toString());
        assertNull(adapter.getItem(5));
    }

    @Test
    public void spinnerReportsAReselectedItemToo() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        DynamicWidthSpinner spinner = new DynamicWidthSpinner(activity, null);
        List<DropdownItem> items = new ArrayList<>();
        items.add(item(0, "Normal"));
        items.add(item(1, "Flat"));
        spinner.setAdapter(new SpinnerItemAdapter(activity, (ArrayList) items));
        List<Integer> selected = new ArrayList<>();
        spinner.setOnItemSelectedEvenIfUnchangedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                selected.add(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // Laying out the spinner fires an initial selection, which is cleared so only the two
        // calls below are counted.
        activity.setContentView(spinner);
        Screens.idle();
        selected.clear();

        // Position 0 is already selected, yet the listener must still get it; a plain
        // OnItemSelectedListener would not be told, which is what this test pins down.
        spinner.setSelection(0);
        Screens.idle();
        spinner.setSelection(1);
        Screens.idle();
        assertEquals(Arrays.asList(0, 1), selected);
    }
}
