package com.minevo.soundamplifier.equalizer.glidelib;

import androidx.fragment.app.FragmentActivity;

import c.b.a.e_2;

public final class GlideApp {
    public static GlideRequests with(FragmentActivity activity) {
        // The cast assumes the manager returned for the activity is a GlideRequests.
        return (GlideRequests) e_2.a(activity);
    }
}
