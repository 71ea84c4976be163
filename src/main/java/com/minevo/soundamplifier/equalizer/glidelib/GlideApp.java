/*
 * Returns Glide's request manager for an activity, cast to GlideRequests for loadUrl and typed
 * requests.
 */
package com.minevo.soundamplifier.equalizer.glidelib;

import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;

public final class GlideApp {
    public static GlideRequests with(FragmentActivity activity) {
        return (GlideRequests) Glide.with(activity);
    }
}
