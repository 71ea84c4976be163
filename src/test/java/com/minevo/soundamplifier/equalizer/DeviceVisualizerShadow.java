/*
 * Replaces the static capture size range read with a fixed range, so code asking for the smallest
 * or largest capture size gets usable values.
 */
package com.minevo.soundamplifier.equalizer;

import android.media.audiofx.Visualizer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowVisualizer;

/**
 * Stand-in for a device's visualizer engine: Robolectric's own shadow answers no capture size
 * range. Registered for every test in robolectric.properties.
 */
@Implements(Visualizer.class)
public class DeviceVisualizerShadow extends ShadowVisualizer {

    @Implementation
    protected static int[] getCaptureSizeRange() {
        // Index 0 is the minimum and index 1 the maximum, both powers of two.
        return new int[]{128, 1024};
    }
}
