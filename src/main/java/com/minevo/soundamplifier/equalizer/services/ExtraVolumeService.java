/*
 * A bound service: a client binds, casts the binder to LocalBinder and calls getService to reach
 * this instance and its setters. The three effects are built once, in onCreate, on the session
 * stored at that moment, so a later session change reaches them only when the service is created
 * again. onDestroy releases all three, so no setter may run after it.
 */
package com.minevo.soundamplifier.equalizer.services;

import android.app.Service;
import android.content.Intent;
import android.media.audiofx.BassBoost;
import android.media.audiofx.Equalizer;
import android.media.audiofx.Virtualizer;
import android.os.Binder;
import android.os.IBinder;

import com.minevo.soundamplifier.equalizer.utilities.SettingsPrefs;

/**
 * Holds the equalizer, bass boost and virtualizer on the audio session that SettingsPrefs stores
 * (0, the output mix, until a player opens one), for as long as the service lives.
 */
public class ExtraVolumeService extends Service {
    public Equalizer equalizer;
    private BassBoost bassBoost;
    private Virtualizer virtualizer;
    private final IBinder binder = new LocalBinder();

    public class LocalBinder extends Binder {
        public ExtraVolumeService getService() {
            return ExtraVolumeService.this;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        int session = SettingsPrefs.getSession(this);
        // The first argument, 0, is the effect priority; the shared session ties all three effects
        // to the same audio.
        equalizer = new Equalizer(0, session);
        bassBoost = new BassBoost(0, session);
        virtualizer = new Virtualizer(0, session);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        equalizer.release();
        bassBoost.release();
        virtualizer.release();
        super.onDestroy();
    }

    /**
     * One switch for all three, so this service never enables them apart.
     */
    public void setEqualizerEnabled(boolean enabled) {
        equalizer.setEnabled(enabled);
        bassBoost.setEnabled(enabled);
        virtualizer.setEnabled(enabled);
    }

    public void setBandLevel(short band, short level) {
        // The level is in millibels and must lie within the equalizer's band level range.
        equalizer.setBandLevel(band, level);
    }

    public void setBassStrength(short strength) {
        // Strength runs 0..1000.
        bassBoost.setStrength(strength);
    }

    public void setVisualStrength(short strength) {
        virtualizer.setStrength(strength);
    }
}
