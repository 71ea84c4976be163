package com.minevo.soundamplifier.equalizer.glidelib;

import android.content.Context;
import android.graphics.Bitmap;

import c.b.a.e_2;
import c.b.a.l;
import c.b.a.m;

import com.bumptech.glide.load.g_2;
import com.bumptech.glide.load.h;
import com.bumptech.glide.load.n.j;

/**
 * Each override narrows the return type to GlideRequest so chained calls keep this type. The
 * behaviour is the superclass's.
 */
public class GlideRequest<TranscodeType> extends l<TranscodeType> implements Cloneable {

    /**
     * Package-private: instances are made through GlideRequests.a(Class).
     */
    GlideRequest(e_2 glide,
                 m requestManager,
                 Class<TranscodeType> transcodeClass,
                 Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    @Override
    public GlideRequest<TranscodeType> D() {
        return (GlideRequest<TranscodeType>)super.D();
    }

    @Override
    public GlideRequest<TranscodeType> E() {
        return (GlideRequest<TranscodeType>)super.E();
    }

    @Override
    public GlideRequest<TranscodeType> F() {
        return (GlideRequest<TranscodeType>)super.F();
    }

    @Override
    public GlideRequest<TranscodeType> b(boolean isLenient) {
        return (GlideRequest<TranscodeType>)super.b(isLenient);
    }

    public GlideRequest<TranscodeType> addListener(c.b.a.t.e_2<TranscodeType> listener) {
        // Maps to super.b, not super.a. The a(listener) override below is a separate call.
        return (GlideRequest<TranscodeType>)super.b(listener);
    }

    @Override
    public GlideRequest<TranscodeType> clone() {
        return (GlideRequest<TranscodeType>)super.clone();
    }

    @Override
    public GlideRequest<TranscodeType> a(float sizeMultiplier) {
        return (GlideRequest<TranscodeType>)super.a(sizeMultiplier);
    }

    @Override
    public GlideRequest<TranscodeType> a(j strategy) {
        return (GlideRequest<TranscodeType>)super.a(strategy);
    }

    @Override
    public GlideRequest<TranscodeType> a(c.b.a.j priority) {
        return (GlideRequest<TranscodeType>)super.a(priority);
    }

    @Override
    public GlideRequest<TranscodeType> a(boolean flag) {
        return (GlideRequest<TranscodeType>)super.a(flag);
    }

    @Override
    public GlideRequest<TranscodeType> a(int width, int height) {
        return (GlideRequest<TranscodeType>)super.a(width, height);
    }

    @Override
    public GlideRequest<TranscodeType> a(g_2 signature) {
        return (GlideRequest<TranscodeType>)super.a(signature);
    }

    @Override
    public <Y> GlideRequest<TranscodeType> a(h<Y> option, Y value) {
        return (GlideRequest<TranscodeType>)super.a(option, value);
    }

    @Override
    public GlideRequest<TranscodeType> a(Class<?> resourceClass) {
        return (GlideRequest<TranscodeType>)super.a(resourceClass);
    }

    @Override
    public GlideRequest<TranscodeType> a(com.bumptech.glide.load.p.c.j strategy) {
        return (GlideRequest<TranscodeType>)super.a(strategy);
    }

    @Override
    public GlideRequest<TranscodeType> a(com.bumptech.glide.load.l<Bitmap> transformation) {
        return (GlideRequest<TranscodeType>)super.a(transformation);
    }

    @Override
    public GlideRequest<TranscodeType> a(c.b.a.t.a_2<?> options) {
        return (GlideRequest<TranscodeType>)super.a(options);
    }

    @Override
    public GlideRequest<TranscodeType> a(c.b.a.t.e_2<TranscodeType> listener) {
        // Returns this rather than the superclass result, so the chain stays on this object.
        super.a(listener);
        return this;
    }

    @Override
    public GlideRequest<TranscodeType> a(Object model) {
        // Returns this so the chain stays on this typed request.
        super.a(model);
        return this;
    }

    @Override
    public GlideRequest<TranscodeType> a(String string) {
        // Returns this so the chain stays on this typed request.
        super.a(string);
        return this;
    }
}
