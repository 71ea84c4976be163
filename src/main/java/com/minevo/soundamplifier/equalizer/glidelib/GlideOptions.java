package com.minevo.soundamplifier.equalizer.glidelib;

import android.graphics.Bitmap;

import c.b.a.t.f_2;

import com.bumptech.glide.load.g_2;
import com.bumptech.glide.load.h;
import com.bumptech.glide.load.l;
import com.bumptech.glide.load.n.j;

/**
 * Each override only narrows the return type to GlideOptions so chained calls keep this type. The
 * behaviour is the superclass's.
 */
public final class GlideOptions extends f_2 implements Cloneable {
    @Override
    public GlideOptions C() {
        super.C();
        return this;
    }

    @Override
    public GlideOptions D() {
        return (GlideOptions) super.D();
    }

    @Override
    public GlideOptions E() {
        return (GlideOptions) super.E();
    }

    @Override
    public GlideOptions F() {
        return (GlideOptions) super.F();
    }

    @Override
    public GlideOptions b(boolean flag) {
        return (GlideOptions) super.b(flag);
    }

    @Override
    public GlideOptions clone() {
        // The cast holds because Object.clone keeps the runtime class.
        return (GlideOptions) super.clone();
    }

    @Override
    public GlideOptions b() {
        return (GlideOptions) super.b();
    }

    @Override
    public GlideOptions a(float sizeMultiplier) {
        return (GlideOptions) super.a(sizeMultiplier);
    }

    @Override
    public GlideOptions a(j strategy) {
        return (GlideOptions) super.a(strategy);
    }

    @Override
    public GlideOptions a(c.b.a.j priority) {
        return (GlideOptions) super.a(priority);
    }

    @Override
    public GlideOptions a(boolean flag) {
        return (GlideOptions) super.a(flag);
    }

    @Override
    public GlideOptions a(int width, int height) {
        return (GlideOptions) super.a(width, height);
    }

    @Override
    public GlideOptions a(g_2 signature) {
        return (GlideOptions) super.a(signature);
    }

    @Override
    public <Y> GlideOptions a(h<Y> option, Y value) {
        return (GlideOptions) super.a(option, value);
    }

    @Override
    public GlideOptions a(Class<?> resourceClass) {
        return (GlideOptions) super.a(resourceClass);
    }

    @Override
    public GlideOptions a(com.bumptech.glide.load.b_2 format) {
        return (GlideOptions) super.a(format);
    }

    @Override
    public GlideOptions a(com.bumptech.glide.load.p.c.j strategy) {
        return (GlideOptions) super.a(strategy);
    }

    @Override
    public GlideOptions a(l<Bitmap> transformation) {
        return (GlideOptions) super.a(transformation);
    }

    @Override
    public GlideOptions a(c.b.a.t.a_2<?> options) {
        return (GlideOptions) super.a(options);
    }

    @Override
    public GlideOptions a() {
        return (GlideOptions) super.a();
    }
}
