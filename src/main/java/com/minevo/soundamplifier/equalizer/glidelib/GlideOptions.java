/*
 * RequestOptions subclass that overrides fluent setters to return GlideOptions, so chained calls
 * keep this type; GlideRequests wraps stored default options in it. Each override defers to
 * RequestOptions and casts the result. The cast holds because the base returns either this or a
 * clone, and a clone keeps the runtime class.
 */
package com.minevo.soundamplifier.equalizer.glidelib;

import android.graphics.Bitmap;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

public final class GlideOptions extends RequestOptions implements Cloneable {
    @Override
    public GlideOptions centerCrop() {
        super.centerCrop();
        return this;
    }

    @Override
    public GlideOptions fitCenter() {
        return (GlideOptions) super.fitCenter();
    }

    @Override
    public GlideOptions centerInside() {
        return (GlideOptions) super.centerInside();
    }

    @Override
    public GlideOptions circleCrop() {
        return (GlideOptions) super.circleCrop();
    }

    @Override
    public GlideOptions useAnimationPool(boolean flag) {
        return (GlideOptions) super.useAnimationPool(flag);
    }

    /**
     * Object cloning keeps the runtime class, so the copy is a GlideOptions and the cast holds.
     */
    @Override
    public GlideOptions clone() {
        return (GlideOptions) super.clone();
    }

    /**
     * After this the options are locked, and further setters act on and return modified copies,
     * leaving this instance unchanged.
     */
    @Override
    public GlideOptions autoClone() {
        return (GlideOptions) super.autoClone();
    }

    /**
     * Glide accepts only values from 0 to 1; for example, 0.5 loads at half the target's width and
     * height.
     */
    @Override
    public GlideOptions sizeMultiplier(float sizeMultiplier) {
        return (GlideOptions) super.sizeMultiplier(sizeMultiplier);
    }

    @Override
    public GlideOptions diskCacheStrategy(DiskCacheStrategy strategy) {
        return (GlideOptions) super.diskCacheStrategy(strategy);
    }

    @Override
    public GlideOptions priority(Priority priority) {
        return (GlideOptions) super.priority(priority);
    }

    @Override
    public GlideOptions skipMemoryCache(boolean flag) {
        return (GlideOptions) super.skipMemoryCache(flag);
    }

    @Override
    public GlideOptions override(int width, int height) {
        return (GlideOptions) super.override(width, height);
    }

    @Override
    public GlideOptions signature(Key signature) {
        return (GlideOptions) super.signature(signature);
    }

    /**
     * Stores a value for a typed decode or transform option key, replacing any earlier value for
     * that option.
     */
    @Override
    public <Y> GlideOptions set(Option<Y> option, Y value) {
        return (GlideOptions) super.set(option, value);
    }

    @Override
    public GlideOptions decode(Class<?> resourceClass) {
        return (GlideOptions) super.decode(resourceClass);
    }

    @Override
    public GlideOptions format(DecodeFormat format) {
        return (GlideOptions) super.format(format);
    }

    @Override
    public GlideOptions downsample(DownsampleStrategy strategy) {
        return (GlideOptions) super.downsample(strategy);
    }

    @Override
    public GlideOptions transform(Transformation<Bitmap> transformation) {
        return (GlideOptions) super.transform(transformation);
    }

    /**
     * Copies the options set in the argument over this one's; GlideRequests uses it to turn a
     * plain RequestOptions into a GlideOptions.
     */
    @Override
    public GlideOptions apply(BaseRequestOptions<?> options) {
        return (GlideOptions) super.apply(options);
    }

    /**
     * Once locked and without autoClone, later setters throw IllegalStateException.
     */
    @Override
    public GlideOptions lock() {
        return (GlideOptions) super.lock();
    }
}
