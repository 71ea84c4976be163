/*
 * Drives a five-band equalizer screen with bass and visual dials whose changes are forwarded to
 * ExtraVolumeService once it is bound. onCreateView reads the band level range, centre frequencies
 * and preset names from a temporary Equalizer on audio session 0 and sets up the views from them.
 * It then puts every control in the disabled state, binds to the service and starts it. Control
 * values reach the service only while the service field is set, that is between onServiceConnected
 * and onDestroy or a disconnect. The checkbox moves all controls between the enabled and reset
 * states.
 */
package ui.equalizer;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.media.audiofx.Equalizer;
import android.os.Bundle;
import android.os.IBinder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.minevo.soundamplifier.equalizer.R;
import com.minevo.soundamplifier.equalizer.models.DropdownItem;
import com.minevo.soundamplifier.equalizer.services.ExtraVolumeService;
import com.minevo.soundamplifier.equalizer.tasks.LedView;
import com.minevo.soundamplifier.equalizer.tasks.NeedleRoundView;
import com.minevo.soundamplifier.equalizer.tasks.RingRoundView;
import com.minevo.soundamplifier.equalizer.utilities.DynamicWidthSpinner;
import com.minevo.soundamplifier.equalizer.utilities.LifecycleChecks;
import com.minevo.soundamplifier.equalizer.utilities.SpinnerItemAdapter;
import com.minevo.soundamplifier.equalizer.utilities.VerticalSeekBar;

import java.util.ArrayList;

public class EqualizerFragment extends Fragment implements AdapterView.OnItemSelectedListener {
    /**
     * Carries no methods; it only marks the hosts that onAttach accepts.
     */
    public interface OnEqualizerInteractionListener { }

    /**
     * Set by serviceConnection on connect and cleared on disconnect and in onDestroy; every path
     * that writes to the service checks it for null first.
     */
    private ExtraVolumeService service;
    /**
     * True only while a bindService call has succeeded and has not yet been undone by
     * unbindExtraVolumeService.
     */
    private boolean bound;

    private CheckBox enabledCheckBox;

    public LedView leftLed;
    public LedView rightLed;
    private NeedleRoundView bassNeedle;
    private RingRoundView bassRing;
    private NeedleRoundView visualNeedle;
    private RingRoundView visualRing;

    private VerticalSeekBar bandSeekBars[];
    private DynamicWidthSpinner presetSpinner;

    /**
     * Band level range of the device equalizer, read once in onCreateView; seek bar progress is
     * the level minus minBandLevel. Both stay 0 if reading the equalizer fails.
     */
    private short minBandLevel;
    private short maxBandLevel;

    private SpinnerItemAdapter presetAdapter;

    /**
     * The binder is cast to ExtraVolumeService.LocalBinder. The checkbox state is then pushed to
     * the service, because the earlier setServiceEnabled call ran while service was still null.
     */
    private final ServiceConnection serviceConnection = new ServiceConnection() {
        public void onServiceConnected(ComponentName className, IBinder service) {
            EqualizerFragment.this.service = ((ExtraVolumeService.LocalBinder) service).getService();
            syncServiceState();
        }

        public void onServiceDisconnected(ComponentName className) {
            EqualizerFragment.this.service = null;
        }
    };

    private void resetControls() {
        // The preset list stays null when the device equalizer could not be read.
        if (presetAdapter != null) presetAdapter.setHideSelection(true);

        presetSpinner.setSelection(0);
        presetSpinner.setEnabled(false);

        // Setting progress to 0 fires each seek bar's listener when the value changes; while
        // service is set, the listener writes minBandLevel to that band.
        for (short band = 0; band < 5; band++) {
            bandSeekBars[band].setProgress(0);
            bandSeekBars[band].setEnabled(false);
        }

        bassNeedle.setEnabled(false);
        // 45 degrees is the dials' zero point and matches strength 0 in applyBassDegree and
        // applyVisualDegree.
        bassNeedle.setDegree(45f);
        bassRing.setEnabled(false);
        bassRing.setDegree(45f);

        visualNeedle.setEnabled(false);
        visualNeedle.setDegree(45f);
        visualRing.setEnabled(false);
        visualRing.setDegree(45f);
    }

    /**
     * Re-enables every control and puts the dials back at 45 degrees; the band seek bars keep
     * their current progress.
     */
    private void enableControls() {
        if (presetAdapter != null) presetAdapter.setHideSelection(false);

        presetSpinner.setEnabled(true);
        presetSpinner.setSelection(0);

        for (short band = 0; band < 5; band++) {
            bandSeekBars[band].setEnabled(true);
        }

        bassNeedle.setEnabled(true);
        bassNeedle.setDegree(45f);
        bassRing.setEnabled(true);
        bassRing.setDegree(45f);

        visualNeedle.setEnabled(true);
        visualNeedle.setDegree(45f);
        visualRing.setEnabled(true);
        visualRing.setDegree(45f);
    }

    /**
     * The arguments are an empty Bundle; the fragment reads nothing from them.
     */
    public static EqualizerFragment newInstance() {
        EqualizerFragment fragment = new EqualizerFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement OnEqualizerInteractionListener; attaching to any other context
        // throws.
        if (!(context instanceof OnEqualizerInteractionListener)) {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_equalizer,
                container, false);

        enabledCheckBox = (CheckBox) view.findViewById(R.id.efEqualizerCheckBox);
        enabledCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> onEqualizerToggled(isChecked));
        // service is still null here, so this call does nothing; syncServiceState repeats it once
        // the service connects.
        setServiceEnabled(enabledCheckBox.isChecked());

        leftLed = (LedView) view.findViewById(R.id.efLeftLedView);
        rightLed = (LedView) view.findViewById(R.id.efRightLedView);

        bassNeedle = (NeedleRoundView) view.findViewById(R.id.efBassNeedleRoundView);
        // Stops the parent from intercepting touch events, so the dial keeps receiving the drag.
        bassNeedle.getParent().requestDisallowInterceptTouchEvent(true);
        bassNeedle.setDegree(45f);
        bassNeedle.setNeedleChangedListener((float degree) -> applyBassDegree(degree));
        bassRing = (RingRoundView) view.findViewById(R.id.efBassRingRoundView);
        bassRing.setDegree(45f);

        visualNeedle = (NeedleRoundView) view.findViewById(R.id.efVisualNeedleRoundView);
        visualNeedle.getParent().requestDisallowInterceptTouchEvent(true);
        visualNeedle.setDegree(45f);
        visualNeedle.setNeedleChangedListener((float degree) -> applyVisualDegree(degree));

        visualRing = (RingRoundView) view.findViewById(R.id.efVisualRingRoundView);
        visualRing.setDegree(45f);

        // These arrays are indexed by band number, and all code here assumes exactly five bands.
        bandSeekBars = new VerticalSeekBar[5];
        bandSeekBars[0] = (VerticalSeekBar) view.findViewById(R.id.efSeekbar_1);
        bandSeekBars[1] = (VerticalSeekBar) view.findViewById(R.id.efSeekbar_2);
        bandSeekBars[2] = (VerticalSeekBar) view.findViewById(R.id.efSeekbar_3);
        bandSeekBars[3] = (VerticalSeekBar) view.findViewById(R.id.efSeekbar_4);
        bandSeekBars[4] = (VerticalSeekBar) view.findViewById(R.id.efSeekbar_5);

        TextView[] bandSeekBarsTitles = new TextView[5];
        bandSeekBarsTitles[0] = view.findViewById(R.id.efSeekbar_1_Title);
        bandSeekBarsTitles[1] = view.findViewById(R.id.efSeekbar_2_Title);
        bandSeekBarsTitles[2] = view.findViewById(R.id.efSeekbar_3_Title);
        bandSeekBarsTitles[3] = view.findViewById(R.id.efSeekbar_4_Title);
        bandSeekBarsTitles[4] = view.findViewById(R.id.efSeekbar_5_Title);

        presetSpinner = (DynamicWidthSpinner) view.findViewById(R.id.efPresetSpinner);
        presetSpinner.setOnItemSelectedEvenIfUnchangedListener(this);

        Equalizer equalizer = null;
        try {
            // Created at the highest priority on session 0. It is used only to read ranges,
            // levels, frequencies and presets, and it is released in the finally block.
            equalizer = new Equalizer(Integer.MAX_VALUE, 0);
            minBandLevel = equalizer.getBandLevelRange()[0];
            maxBandLevel = equalizer.getBandLevelRange()[1];

            for (short band = 0; band < 5; band++) {
                bandSeekBars[band].setId(band);
                // Example: a range of -1500 to 1500 gives a max of 3000, and a band level of 0
                // shows as progress 1500.
                bandSeekBars[band].setMax(maxBandLevel - minBandLevel);
                bandSeekBars[band].setProgress(equalizer.getBandLevel(band) - minBandLevel);

                // the listener keeps its own copy of the band index
                short currentBand = band;
                bandSeekBars[band].setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                    public void onProgressChanged(SeekBar seekBar, int level, boolean fromUser) {
                        if (service != null) {
                            // The listener ignores fromUser, so programmatic changes in
                            // resetControls and onItemSelected also write to the service.
                            service.setBandLevel(currentBand, (short) (level + minBandLevel));
                        }
                    }

                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }

                    public void onStopTrackingTouch(SeekBar seekBar) {
                    }
                });

                String level;
                // getCenterFreq returns milliHertz. 14000000 becomes "14 kHz", 3600000 goes
                // through the float branch and prints as "3.6 kHz", 60000 becomes "60 Hz", and
                // exactly 1000000 becomes "1000 Hz".
                if (equalizer.getCenterFreq(band) > 1000000) {
                    if ((equalizer.getCenterFreq(band) % 1000000 == 0)) {
                        level = (equalizer.getCenterFreq(band) / 1000000) + " kHz";
                    } else {
                        level = ((float) equalizer.getCenterFreq(band) / 1000000f * 10f / 10f) + " kHz";
                    }
                } else {
                    level = (equalizer.getCenterFreq(band) / 1000) + " Hz";
                }
                bandSeekBarsTitles[band].setText(level);
            }

            ArrayList<DropdownItem> items = new ArrayList<>();

            // Each preset's index is stored both as its preset index and as its item id.
            for (short preset = 0; preset < equalizer.getNumberOfPresets(); preset++) {
                DropdownItem item = new DropdownItem();
                item.setPresetIndex(preset);
                item.setName(equalizer.getPresetName(preset));
                item.setId(preset);
                items.add(item);
            }

            // The adapter needs a live context. If the fragment is not alive, presetAdapter stays
            // null and preset selection is ignored.
            if (LifecycleChecks.isFragmentAlive(this)) {
                presetAdapter = new SpinnerItemAdapter(getContext(), items);
                presetSpinner.setAdapter(presetAdapter);
                presetSpinner.setSelection(0);
            }
        } catch (Exception e) {
            // Any failure while reading the device equalizer is only printed, and the screen
            // continues with whatever was set up before it.
            e.printStackTrace();
        } finally {
            if (equalizer != null) equalizer.release();
        }

        // Controls start disabled whatever the checkbox shows; enableControls runs only when the
        // checkbox is toggled.
        resetControls();
        // The service is both bound, for direct calls, and started, so its life is not tied to
        // this binding alone.
        bindExtraVolumeService();
        if (LifecycleChecks.isContextAlive(getContext())) {
            Intent intent = new Intent(getContext(), ExtraVolumeService.class);
            getContext().startService(intent);
        }
        return view;
    }

    public void onDestroy() {
        super.onDestroy();

        // The service keeps running, so the views are reset without writing to it.
        service = null;
        resetControls();
        unbindExtraVolumeService();
    }

    @Override
    public void onDetach() {
        super.onDetach();

    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Without an adapter there are no preset items to look up.
        if (presetAdapter == null) return;
        final DropdownItem item = presetAdapter.getItem(position);
        if (service != null && item != null) {
            // Applies the preset through the service's own equalizer, then copies the resulting
            // levels back into the seek bars. Each setProgress fires the listener, which writes
            // the same levels to the service again.
            service.equalizer.usePreset(item.getPresetIndex());
            for (short band = 0; band < 5; band++) {
                bandSeekBars[band].setProgress(service.equalizer.getBandLevel(band) - minBandLevel);
            }
            presetAdapter.setSelectedPosition(position);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Does nothing until the service connects.
     */
    private void setServiceEnabled(boolean isEnabled) {
        if (service != null) {
            service.setEqualizerEnabled(isEnabled);
        }
    }

    private void unbindExtraVolumeService() {
        // Skipped if the fragment was never bound or the context is gone; in the latter case bound
        // stays true.
        if (bound && LifecycleChecks.isContextAlive(getContext())) {
            getContext().unbindService(serviceConnection);
            bound = false;
        }
    }

    /**
     * Checking enables the controls. Unchecking resets them, which also writes minimum levels to
     * the bands while the service is bound.
     */
    private void onEqualizerToggled(boolean isChecked) {
        setServiceEnabled(isChecked);
        if (isChecked) {
            enableControls();
        } else {
            resetControls();
        }
    }


    private void applyVisualDegree(float degree) {

        visualRing.setDegree(degree);
        if (service != null) {
            // Maps the dial's 45 to 315 degree sweep to 0 to 1000: 45 gives 0, 180 gives 500 and
            // 315 gives 1000. The ring follows the needle even when there is no service.
            int visual = (int) ((degree - 45f) / 270f * 1000f);
            service.setVisualStrength((short) visual);
        }
    }
    private void applyBassDegree(float degree) {

        bassRing.setDegree(degree);
        if (service != null) {
            // Same mapping as for the visual dial; for example, 112.5 degrees gives 250.
            int bass = (int) ((degree - 45f) / 270f * 1000f);
            service.setBassStrength((short) bass);
        }
    }

    private void bindExtraVolumeService() {
        if (LifecycleChecks.isContextAlive(getContext())
                && getContext().bindService(new Intent(getContext(), ExtraVolumeService.class), serviceConnection, Context.BIND_AUTO_CREATE)) {
            // bound is set only when bindService reports success, so unbindExtraVolumeService never
            // unbinds a connection that was never made.
            bound = true;
        }
    }

    /**
     * Runs on connect, so the service matches the checkbox state chosen before binding finished.
     */
    private void syncServiceState() {
        setServiceEnabled(enabledCheckBox.isChecked());
    }
}
