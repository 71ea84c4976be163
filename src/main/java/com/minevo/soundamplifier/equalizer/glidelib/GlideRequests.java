package com.minevo.soundamplifier.equalizer.glidelib;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import c.b.a.e_2;
import c.b.a.m;
import c.b.a.q.h;
import c.b.a.t.f_2;

/**
 * Request manager used through GlideApp.with.
 */
public class GlideRequests extends m {

    public GlideRequests(e_2 glide,
                         h lifecycle,
                         c.b.a.q.m treeNode,
                         Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @Override
    public <ResourceType> GlideRequest<ResourceType> a(Class<ResourceType> resourceClass) {
        // Every request started from this manager is a GlideRequest, which the casts in this class
        // rely on.
        return new GlideRequest<>(a, this, resourceClass, b);
    }

    @Override
    public GlideRequest<Bitmap> b() {
        return (GlideRequest<Bitmap>) super.b();
    }

    @Override
    public GlideRequest<Drawable> c() {
        return (GlideRequest<Drawable>)super.c();
    }

    public GlideRequest<Drawable> loadUrl(String string) {
        // Typed entry for string URLs, used by the custom banner loader.
        return (GlideRequest<Drawable>) super.a(string);
    }

    @Override
    protected void a(f_2 toSet) {
        // Stored options are always GlideOptions. Other options are copied into a new
        // GlideOptions, and a GlideOptions is passed through as is.
        if (toSet instanceof GlideOptions) {
            super.a(toSet);
        } else {
            super.a(new GlideOptions().a(toSet));
        }
    }
}
