/*
 * Answers the equalizer parameter reads the app makes and turns a preset choice into band writes.
 * Reads arrive in getDefaultParameter, keyed by the parameter id and, for per-band or per-preset
 * ids, an index. Writing the current preset first stores each band's level for that preset through
 * the parent and then stores the preset itself, so later band reads return the preset's levels.
 */
package com.minevo.soundamplifier.equalizer;

import android.media.audiofx.Equalizer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEqualizer;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.Optional;

/**
 * Stand-in for a device's equalizer engine, which Robolectric lacks (its own shadow answers only
 * the band count): five bands with their centre frequencies, a level range, and presets that set
 * the band levels when chosen. Registered for every test in robolectric.properties.
 */
@Implements(Equalizer.class)
public class DeviceEqualizerShadow extends ShadowEqualizer {
    /**
     * Centre frequencies in milliHertz, as Equalizer reports them: 60000 is 60 Hz.
     */
    static final int[] CENTER_FREQS = {60000, 230000, 910000, 3600000, 14000000};
    static final String[] PRESETS = {"Normal", "Classical", "Dance", "Flat", "Rock"};
    /**
     * Row p holds the band levels in millibels for preset p, in the order of PRESETS and
     * CENTER_FREQS.
     */
    static final short[][] PRESET_LEVELS = {
            {300, 0, 0, 0, 300}, {500, 300, -200, 400, 400}, {600, 0, 200, 400, 100},
            {0, 0, 0, 0, 0}, {500, 300, -100, 300, 500}};

    @Implementation
    protected int native_setParameter(int psize, byte[] param, int vsize, byte[] value) {
        // A parameter key is ints in native byte order; the first int is the parameter id.
        ByteBuffer key = ByteBuffer.wrap(param, 0, psize).order(ByteOrder.nativeOrder());
        if (key.getInt(0) == Equalizer.PARAM_CURRENT_PRESET) {
            // Read as a short, and it must be 0..4 to index PRESET_LEVELS.
            short preset = ByteBuffer.wrap(value).order(ByteOrder.nativeOrder()).getShort(0);
            for (int band = 0; band < CENTER_FREQS.length; band++) {
                byte[] bandKey = ints(Equalizer.PARAM_BAND_LEVEL, band).array();
                byte[] level = buffer(2).putShort(0, PRESET_LEVELS[preset][band]).array();
                // The band writes go to the parent's store, the same place later band reads come
                // from.
                super.native_setParameter(bandKey.length, bandKey, level.length, level);
            }
        }
        // The preset value is stored as well, so reading the current preset returns the one
        // chosen.
        return super.native_setParameter(psize, param, vsize, value);
    }

    @Override
    protected Optional<ByteBuffer> getDefaultParameter(ByteBuffer parameter) {
        ByteBuffer key = parameter.duplicate().order(ByteOrder.nativeOrder());
        int id = key.getInt(0);
        // The second int, when the key has one, is the band or preset index: the key (CENTER_FREQ,
        // 2) gives 910000.
        int index = key.limit() >= 8 ? key.getInt(4) : 0;
        switch (id) {
            case Equalizer.PARAM_LEVEL_RANGE:
                // -1500..1500 millibels, packed as two shorts.
                return Optional.of(buffer(4).putShort(0, (short) -1500).putShort(2, (short) 1500));
            case Equalizer.PARAM_BAND_LEVEL:
            case Equalizer.PARAM_CURRENT_PRESET:
                // Until a write, every band and the current preset read as 0.
                return Optional.of(buffer(2).putShort(0, (short) 0));
            case Equalizer.PARAM_CENTER_FREQ:
                return Optional.of(buffer(4).putInt(0, CENTER_FREQS[index]));
            case Equalizer.PARAM_GET_NUM_OF_PRESETS:
                return Optional.of(buffer(2).putShort(0, (short) PRESETS.length));
            case Equalizer.PARAM_GET_PRESET_NAME:
                // Names come back NUL-terminated in a single-byte encoding, and Equalizer reads a
                // name up to the NUL.
                byte[] name = (PRESETS[index] + "\0").getBytes(StandardCharsets.ISO_8859_1);
                return Optional.of(ByteBuffer.wrap(name));
            default:
                return super.getDefaultParameter(parameter);
        }
    }

    private static ByteBuffer buffer(int size) {
        return ByteBuffer.allocate(size).order(ByteOrder.nativeOrder());
    }

    /**
     * Eight bytes, with the first int at 0 and the second at 4: the layout of a two-int parameter
     * key.
     */
    private static ByteBuffer ints(int first, int second) {
        return buffer(8).putInt(0, first).putInt(4, second);
    }
}
