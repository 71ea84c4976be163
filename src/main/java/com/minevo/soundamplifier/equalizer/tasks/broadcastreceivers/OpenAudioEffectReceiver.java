/*
 * Each create call returns a new receiver that isn't registered yet; whoever registers it must
 * list both the open and the close session actions in its filter. Any other action is ignored.
 */
package com.minevo.soundamplifier.equalizer.tasks.broadcastreceivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.audiofx.AudioEffect;

import com.minevo.soundamplifier.equalizer.utilities.SettingsPrefs;

/**
 * Keeps the audio session that a player opens for effects, and 0 (the output mix) once it closes.
 */
public final class OpenAudioEffectReceiver {

    public static BroadcastReceiver create() {
        return new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (AudioEffect.ACTION_OPEN_AUDIO_EFFECT_CONTROL_SESSION.equals(intent.getAction())) {
                    // A broadcast with no session extra stores 0, the same as a close.
                    SettingsPrefs.setSession(context, intent.getIntExtra(AudioEffect.EXTRA_AUDIO_SESSION, 0));
                } else if (AudioEffect.ACTION_CLOSE_AUDIO_EFFECT_CONTROL_SESSION.equals(intent.getAction())) {
                    // Any close resets to 0, even for a session other than the stored one.
                    SettingsPrefs.setSession(context, 0);
                }
            }
        };
    }
}
