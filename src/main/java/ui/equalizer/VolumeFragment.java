/*
 * Controls the music stream's volume as a percent from 0 to 200. Up to 100 it sets the
 * AudioManager stream volume. Above 100 it holds the stream at its maximum and adds gain through a
 * LoudnessEnhancer on the session read from SettingsPrefs. A needle and ring dial show 100 to 200
 * as 45 to 315 degrees. Preset buttons and the needle both go through applyVolumePercent, which
 * writes the stream, seek bar, dial, enhancer and button highlight in that order. The seek bar
 * listener and syncVolumeFromSystem handle changes coming from the bar and from outside.
 * volumePercent, maxVolume and loudnessEnhancer are shared by all paths, and onCreateView must
 * have run before any of them, since each one uses its views.
 */
package ui.equalizer;

import android.content.Context;
import android.media.AudioManager;
import android.media.audiofx.LoudnessEnhancer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.fragment.app.Fragment;

import com.minevo.soundamplifier.equalizer.R;
import com.minevo.soundamplifier.equalizer.tasks.LedView;
import com.minevo.soundamplifier.equalizer.tasks.NeedleRoundView;
import com.minevo.soundamplifier.equalizer.tasks.RingRoundView;
import com.minevo.soundamplifier.equalizer.utilities.LifecycleChecks;
import com.minevo.soundamplifier.equalizer.utilities.SettingsPrefs;

public class VolumeFragment extends Fragment {

    private AppCompatSeekBar seekBar;
    private AudioManager audioManager;
    /**
     * maxVolume is read once in onCreateView and stays 0 if no AudioManager was obtained.
     * volumePercent holds the last percent applied (0 to 200) and is what syncVolumeFromSystem
     * compares against.
     */
    private int maxVolume, volumePercent;
    private NeedleRoundView needleView;
    private RingRoundView ringView;
    /**
     * Non-null only while the volume is above 100 percent; the at-or-below-100 branch of
     * applyLoudnessGain releases it and sets it to null.
     */
    private LoudnessEnhancer loudnessEnhancer;
    /**
     * These defaults are overwritten in onCreateView with percents that match whole volume steps.
     */
    private int level20 = 20, level40 = 40, level60 = 60, level80 = 80;

    private TextView volume100Button, volume80Button, volume60Button, volume40Button, volume20Button, muteButton;
    private TextView volume120Button,volume140Button,volume160Button,volume180Button, volumeMaxButton;

    /**
     * Public; assigned in onCreateView and null before it.
     */
    public LedView leftLed;
    public LedView rightLed;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The interface is empty, so this is only a type check on the host; a host without it
        // fails at attach time.
        if (!(context instanceof FragmentInteractionListener)) {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment returns the view and the framework adds it to
        // the container.
        View view = inflater.inflate(R.layout.fragment_volume, container, false);

        // Inicializar el manejador de audio
        if(LifecycleChecks.isFragmentAlive(this) && getContext()!= null){
            audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
            maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        }

        // Niveles
        // Each preset is rounded down to a whole volume step and then turned back into a percent,
        // so it can equal the percent computed from the seek bar position. With maxVolume 7, 20
        // percent is 1.4 steps, which gives 1 step, 14 percent. The four levels come out as 14,
        // 28, 57 and 71. With maxVolume 0 this is 0/0f, which is NaN, and (int) NaN is 0, so all
        // four levels become 0.
        level20 = (int)(((int) (maxVolume / 100f * 20f)/(maxVolume*1f)) * 100);
        level40 = (int)(((int) (maxVolume / 100f * 40f)/(maxVolume*1f)) * 100);
        level60 = (int)(((int) (maxVolume / 100f * 60f)/(maxVolume*1f)) * 100);
        level80 = (int)(((int) (maxVolume / 100f * 80f)/(maxVolume*1f)) * 100);

        muteButton = view.findViewById(R.id.vfVolumeMuteButton);
        // 0 percent gives 0 steps, so the stream is silenced through the at-or-below-100 branch.
        muteButton.setOnClickListener(v -> applyVolumePercent(0, true));

        volume20Button = view.findViewById(R.id.vfVolume20Button);
        volume20Button.setOnClickListener(v -> applyVolumePercent(level20, true));

        volume40Button = view.findViewById(R.id.vfVolume40Button);
        volume40Button.setOnClickListener(v -> applyVolumePercent(level40, true));

        volume60Button = view.findViewById(R.id.vfVolume60Button);
        volume60Button.setOnClickListener(v -> applyVolumePercent(level60, true));

        volume80Button = view.findViewById(R.id.vfVolume80Button);
        volume80Button.setOnClickListener(v -> applyVolumePercent(level80, true));

        volume100Button = view.findViewById(R.id.vfVolume100Button);
        // 100 percent gives exactly maxVolume steps but still takes the at-or-below-100 branch, so
        // the dial returns to 45 degrees and any boost is released.
        volume100Button.setOnClickListener(v -> applyVolumePercent(100, true));

        volume120Button = view.findViewById(R.id.vfVolume120Button);
        // Boost presets take the above-100 branch: 120 places the dial at 45 + 0.2 × 270 = 99
        // degrees and asks for 800 mB of gain.
        volume120Button.setOnClickListener(v -> applyVolumePercent(120, true));

        volume140Button = view.findViewById(R.id.vfVolume140Button);
        volume140Button.setOnClickListener(v -> applyVolumePercent(140, true));

        volume160Button = view.findViewById(R.id.vfVolume160Button);
        volume160Button.setOnClickListener(v -> applyVolumePercent(160, true));

        volume180Button = view.findViewById(R.id.vfVolume180Button);
        volume180Button.setOnClickListener(v -> applyVolumePercent(180, true));

        volumeMaxButton = view.findViewById(R.id.vfVolumeMaxButton);
        // 200 percent places the dial at 315 degrees and gives the largest gain, 4000 mB.
        volumeMaxButton.setOnClickListener(v -> applyVolumePercent(200, true));

        seekBar = view.findViewById(R.id.vfSeekbar);
        if (audioManager != null) {
            // The bar counts volume steps, 0 to maxVolume, not percents.
            seekBar.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
            int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            seekBar.setProgress(currentVolume);
            // Truncated, for example 5 of 15 steps gives 33. A value that matches no preset leaves
            // every button inactive.
            volumePercent = (int) (currentVolume * 1.0f / maxVolume * 100f);
            updateButtonStates(volumePercent);
        }

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // SeekBar also reports calls to setProgress from code, so
                // every setProgress in this class writes the stream volume and volumePercent
                // again.
                if (audioManager != null) {
                    // Flags 0 asks AudioManager to change the level without showing system volume
                    // UI or playing a sound.
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
                    // For example 3 of 7 steps gives 42. This value is never above 100, since
                    // progress cannot exceed maxVolume.
                    volumePercent = (int) (progress * 1.0f / maxVolume * 100f);

                    updateButtonStates((int) (progress * 1.0f / maxVolume * 100f));
                    // The bar itself spans 0 to 100 percent, so a drag on it ends any boost.
                    if (fromUser) {
                        needleView.setDegree(45f);
                        ringView.setDegree(45f);
                        // volumePercent is at most 100 here, so this call takes the release branch
                        // of applyLoudnessGain.
                        applyLoudnessGain(volumePercent);
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {}

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {}
        });

        needleView = view.findViewById(R.id.vfNeedleRoundView);
        // Stops the parent container from taking the touch stream, so a drag on the dial is not
        // read as a scroll.
        needleView.getParent().requestDisallowInterceptTouchEvent(true);
        needleView.setDegree(45f);
        // Needle moves go through onNeedleAngleChanged with modifyNeedle false, so the needle is
        // not set back under the user's finger.
        needleView.setNeedleChangedListener(this::onNeedleAngleChanged);
        ringView = view.findViewById(R.id.vfRingRoundView);
        ringView.setDegree(45f);

        leftLed = view.findViewById(R.id.vfLeftLedView);
        rightLed = view.findViewById(R.id.vfRightLedView);

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the boost's enhancer, which nothing else would release.
        applyLoudnessGain(0);
    }

    @Override
    public void onDetach() { super.onDetach(); }

    /**
     * Empty argument bundle; the fragment reads no arguments.
     */
    public static VolumeFragment newInstance() {
        VolumeFragment fragment = new VolumeFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    private void onNeedleAngleChanged(float degree) {
        // Angles outside 45 to 315 are ignored. At exactly 45 the result is 100, which takes the
        // at-or-below-100 branch and snaps the dial to its base.
        if (degree >= 45f && degree <= 315f) {
            // convertir grados (45..315) a porcentaje de volumen (100..200)
            float ratio = (degree - 45f) / 270f;
            // The cast truncates: 180 degrees gives ratio 0.5 and 150 percent, and 315 gives 200.
            volumePercent = 100 + (int) (ratio * 100);
            applyVolumePercent(volumePercent, false);
        }
    }

    private void applyVolumePercent(int percent,boolean modifyNeedle) {
        volumePercent = percent;
        // Rounded to the nearest step, as the preset percents were already rounded down from
        // whole steps: maxVolume 16 at 18 percent (3 steps) gives 3.
        int targetSystem = Math.round(maxVolume * percent / 100f);

        if (percent <= 100 && audioManager != null) {
            // Entre 0% - 100%
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, targetSystem, 0);
            // setProgress runs the seek bar listener when the position changes. The listener
            // rewrites volumePercent to the step percent and updates the buttons from it, before
            // the calls at the end of this method.
            seekBar.setProgress(targetSystem);
            // mantener aguja y anillo en el grado base (45°)
            needleView.setDegree(45);
            ringView.setDegree(45);

        } else if (targetSystem >= maxVolume && audioManager != null) {
            // The stream stays at its top step; the extra loudness above 100 comes only from the
            // enhancer.
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, maxVolume, 0);
            seekBar.setProgress(maxVolume);

            // mapear porcentaje 100-200% a grados 45°-315°, con el anillo igual
            float deg = 45f + (float) (percent - 100) / 100f * 270f;
            if(modifyNeedle){
                needleView.setDegree(deg);
            }
            ringView.setDegree(deg);
        }
        // Runs even when audioManager is null, so the enhancer still follows the requested
        // percent.
        applyLoudnessGain(percent);
        // Runs last, after any listener call made by setProgress, so the highlight matches the
        // requested percent rather than the step percent.
        updateButtonStates(percent);
    }

    // Actualizar el estado de los botones según el porcentaje de volumen actual
    private void updateButtonStates(int volumePercent) {
        // At most one branch marks a button active. The checks below then reset every button whose
        // value differs, so they never undo the one just set. Mute changes its background; the
        // others change their text color.
        if (volumePercent == 0) {
            muteButton.setBackgroundResource(R.drawable.mute_btn_lighten);
        } else if (volumePercent == level20) {
            volume20Button.setTextColor(getResources().getColor(R.color.volume_button_active));
        } else if (volumePercent == level40) {
            volume40Button.setTextColor(getResources().getColor(R.color.volume_button_active));
        } else if (volumePercent == level60) {
            volume60Button.setTextColor(getResources().getColor(R.color.volume_button_active));
        } else if (volumePercent == level80) {
            volume80Button.setTextColor(getResources().getColor(R.color.volume_button_active));
        } else if (volumePercent == 100) {
            volume100Button.setTextColor(getResources().getColor(R.color.volume_button_active));
        } else if (volumePercent == 120) {
            volume120Button.setTextColor(getResources().getColor(R.color.extra_volume_button_active));
        } else if (volumePercent == 140) {
            volume140Button.setTextColor(getResources().getColor(R.color.extra_volume_button_active));
        } else if (volumePercent == 160) {
            volume160Button.setTextColor(getResources().getColor(R.color.extra_volume_button_active));
        } else if (volumePercent == 180) {
            volume180Button.setTextColor(getResources().getColor(R.color.extra_volume_button_active));
        } else if (volumePercent == 200) {
            volumeMaxButton.setTextColor(getResources().getColor(R.color.extra_volume_button_active));
        }

        if (volumePercent != 0) { muteButton.setBackgroundResource(R.drawable.mute_btn_disable); }
        if (volumePercent != level20) { volume20Button.setTextColor(getResources().getColor(R.color.volume_button_inactive)); }
        if (volumePercent != level40) { volume40Button.setTextColor(getResources().getColor(R.color.volume_button_inactive)); }
        if (volumePercent != level60) { volume60Button.setTextColor(getResources().getColor(R.color.volume_button_inactive)); }
        if (volumePercent != level80) { volume80Button.setTextColor(getResources().getColor(R.color.volume_button_inactive)); }
        if (volumePercent != 100) { volume100Button.setTextColor(getResources().getColor(R.color.volume_button_inactive)); }
        if (volumePercent != 120) { volume120Button.setTextColor(getResources().getColor(R.color.volume_button_inactive)); }
        if (volumePercent != 140) { volume140Button.setTextColor(getResources().getColor(R.color.volume_button_inactive)); }
        if (volumePercent != 160) { volume160Button.setTextColor(getResources().getColor(R.color.volume_button_inactive)); }
        if (volumePercent != 180) { volume180Button.setTextColor(getResources().getColor(R.color.volume_button_inactive)); }
        if (volumePercent != 200) { volumeMaxButton.setTextColor(getResources().getColor(R.color.volume_button_inactive)); }
    }
    private void applyLoudnessGain(int percent) {
        // The session is read on every call but is only used when a new enhancer is built.
        int session = SettingsPrefs.getSession(getContext());
        try {
            if (percent <= 100) {
                // Apagar boost
                if (loudnessEnhancer != null) {
                    loudnessEnhancer.setTargetGain(0);
                    loudnessEnhancer.setEnabled(false);
                    loudnessEnhancer.release();
                    loudnessEnhancer = null;
                }
            } else {
                // Liberar el mejorador anterior y crear uno nuevo
                if (loudnessEnhancer != null) {
                    loudnessEnhancer.release();
                    loudnessEnhancer = null;
                }
                // A fresh enhancer is built on each boost change, and the old one is released
                // first so its resources are not kept alive alongside the new one.
                loudnessEnhancer = new LoudnessEnhancer(session);

                // Escala lineal: 0 mB en 100%, y 4000 mB en 200%
                int gainMb = (percent - 100) * 40; // 40 mB por punto
                loudnessEnhancer.setTargetGain(gainMb);
                loudnessEnhancer.setEnabled(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Public entry for outside changes to the stream volume. It does nothing when no AudioManager
     * was obtained.
     */
    public void syncVolumeFromSystem() {
        if (audioManager != null) {
            int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            // Reads the stream's maximum again rather than using maxVolume; 10 of 15 steps gives
            // 66.
            int systemPercent = (int)((audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) * 1f / max) * 100f);

            // Returns early when the stream already matches the last applied percent, so this
            // fragment's own writes cause no second update.
            if(systemPercent == volumePercent){
                return;
            }

            // While boosted, the stream sits at 100 percent, so a reading of 100 keeps the boost
            // instead of releasing it.
            if(volumePercent >= 100 && systemPercent == 100){
                return;
            }

            seekBar.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
            int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            // This runs the bar listener when the position changes, which writes the same level
            // back to the stream and resets volumePercent.
            seekBar.setProgress(currentVolume);
            // This uses maxVolume from onCreateView, while systemPercent above uses the freshly
            // read maximum.
            updateButtonStates((int) (currentVolume * 1.0f / maxVolume * 100f));

            needleView.setDegree(45f);
            ringView.setDegree(45f);

            // systemPercent is never above 100 here, so this releases any enhancer.
            applyLoudnessGain(systemPercent);
        }
    }
    /**
     * Has no methods; onAttach only checks that the host implements it.
     */
    public interface FragmentInteractionListener {}
}
