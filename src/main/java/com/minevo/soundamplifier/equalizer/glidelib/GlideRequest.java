/*
 * RequestBuilder subclass that re-declares builder methods to return GlideRequest, so chains
 * started from GlideRequests keep the subtype, such as loadUrl(...).addListener(...).apply(...).
 * Most methods cast the base result, while listener and the two load overloads call the base
 * method and return this.
 */
package com.minevo.soundamplifier.equalizer.glidelib;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;

public class GlideRequest<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable {

    /**
     * Package-private: instances are made through GlideRequests.as(Class).
     */
    GlideRequest(Glide glide,
                 RequestManager requestManager,
                 Class<TranscodeType> transcodeClass,
                 Context context) {
        // The transcode class fixes the resource type the request yields, such as Drawable for
        // loadUrl.
        super(glide, requestManager, transcodeClass, context);
    }

    @Override
    public GlideRequest<TranscodeType> fitCenter() {
        return (GlideRequest<TranscodeType>)super.fitCenter();
    }

    @Override
    public GlideRequest<TranscodeType> centerInside() {
        return (GlideRequest<TranscodeType>)super.centerInside();
    }

    @Override
    public GlideRequest<TranscodeType> circleCrop() {
        return (GlideRequest<TranscodeType>)super.circleCrop();
    }

    @Override
    public GlideRequest<TranscodeType> useAnimationPool(boolean isLenient) {
        return (GlideRequest<TranscodeType>)super.useAnimationPool(isLenient);
    }

    public GlideRequest<TranscodeType> addListener(RequestListener<TranscodeType> listener) {
        // Maps to super.addListener, not super.listener. The listener(listener) override below is a
        // separate call.
        return (GlideRequest<TranscodeType>)super.addListener(listener);
    }

    /**
     * The copy is a separate builder with the same model, options and listeners, so it can be
     * changed without touching this one.
     */
    @Override
    public GlideRequest<TranscodeType> clone() {
        return (GlideRequest<TranscodeType>)super.clone();
    }

    /**
     * Glide rejects values outside 0 to 1; 0.25 decodes at a quarter of the target size in each
     * dimension.
     */
    @Override
    public GlideRequest<TranscodeType> sizeMultiplier(float sizeMultiplier) {
        return (GlideRequest<TranscodeType>)super.sizeMultiplier(sizeMultiplier);
    }

    @Override
    public GlideRequest<TranscodeType> diskCacheStrategy(DiskCacheStrategy strategy) {
        return (GlideRequest<TranscodeType>)super.diskCacheStrategy(strategy);
    }

    @Override
    public GlideRequest<TranscodeType> priority(Priority priority) {
        return (GlideRequest<TranscodeType>)super.priority(priority);
    }

    @Override
    public GlideRequest<TranscodeType> skipMemoryCache(boolean flag) {
        return (GlideRequest<TranscodeType>)super.skipMemoryCache(flag);
    }

    /**
     * Fixes the decode size in pixels instead of using the target's measured size; for example,
     * 200, 100 asks for a 200 by 100 result.
     */
    @Override
    public GlideRequest<TranscodeType> override(int width, int height) {
        return (GlideRequest<TranscodeType>)super.override(width, height);
    }

    @Override
    public GlideRequest<TranscodeType> signature(Key signature) {
        return (GlideRequest<TranscodeType>)super.signature(signature);
    }

    @Override
    public <Y> GlideRequest<TranscodeType> set(Option<Y> option, Y value) {
        return (GlideRequest<TranscodeType>)super.set(option, value);
    }

    @Override
    public GlideRequest<TranscodeType> decode(Class<?> resourceClass) {
        return (GlideRequest<TranscodeType>)super.decode(resourceClass);
    }

    @Override
    public GlideRequest<TranscodeType> downsample(com.bumptech.glide.load.resource.bitmap.DownsampleStrategy strategy) {
        return (GlideRequest<TranscodeType>)super.downsample(strategy);
    }

    @Override
    public GlideRequest<TranscodeType> transform(com.bumptech.glide.load.Transformation<Bitmap> transformation) {
        return (GlideRequest<TranscodeType>)super.transform(transformation);
    }

    /**
     * Options set on the argument replace this builder's matching ones, and unset ones leave them
     * alone.
     */
    @Override
    public GlideRequest<TranscodeType> apply(BaseRequestOptions<?> options) {
        return (GlideRequest<TranscodeType>)super.apply(options);
    }

    /**
     * Unlike addListener, this drops any listeners added earlier and keeps only the one given, so
     * calling it after addListener discards those.
     */
    @Override
    public GlideRequest<TranscodeType> listener(RequestListener<TranscodeType> listener) {
        super.listener(listener);
        return this;
    }

    /**
     * The model can be any type Glide has a loader for, such as a String, Uri or File.
     */
    @Override
    public GlideRequest<TranscodeType> load(Object model) {
        super.load(model);
        return this;
    }

    /**
     * Glide's loaders treat a String as a URI, URL or file path.
     */
    @Override
    public GlideRequest<TranscodeType> load(String string) {
        super.load(string);
        return this;
    }
}
