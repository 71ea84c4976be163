package com.minevo.soundamplifier.equalizer.glidelib;

import android.content.Context;

import c.b.a.f_2;

/**
 * App-wide Glide defaults: images decode as ARGB_8888, 4 bytes per pixel, so a 100x100 image takes
 * 40,000 bytes.
 */
public class GlideConfiguration extends c.b.a.r.a_2 {
    @Override
    public void a(Context context, f_2 builder) {
        builder.a(new c.b.a.t.f_2().a(com.bumptech.glide.load.b_2.PREFER_ARGB_8888));
    }
}
