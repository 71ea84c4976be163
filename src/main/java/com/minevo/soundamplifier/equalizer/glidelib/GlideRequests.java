/*
 * RequestManager subclass whose as() builds GlideRequest instead of the base builder, so asBitmap,
 * asDrawable and loadUrl can return the typed subclass. setRequestOptions wraps any plain
 * RequestOptions in GlideOptions before storing it.
 */
package com.minevo.soundamplifier.equalizer.glidelib;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

public class GlideRequests extends RequestManager {

    public GlideRequests(Glide glide,
                         Lifecycle lifecycle,
                         RequestManagerTreeNode treeNode,
                         Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @Override
    public <ResourceType> GlideRequest<ResourceType> as(Class<ResourceType> resourceClass) {
        return new GlideRequest<>(glide, this, resourceClass, context);
    }

    /**
     * The cast holds because the base asBitmap goes through the overridden as().
     */
    @Override
    public GlideRequest<Bitmap> asBitmap() {
        return (GlideRequest<Bitmap>) super.asBitmap();
    }

    @Override
    public GlideRequest<Drawable> asDrawable() {
        return (GlideRequest<Drawable>)super.asDrawable();
    }

    /**
     * RequestManager.load(String) goes through asDrawable and so through as(), which is why the
     * result is a GlideRequest.
     */
    public GlideRequest<Drawable> loadUrl(String string) {
        return (GlideRequest<Drawable>) super.load(string);
    }

    @Override
    protected void setRequestOptions(RequestOptions toSet) {
        if (toSet instanceof GlideOptions) {
            super.setRequestOptions(toSet);
        } else {
            // Copies the given options into a fresh GlideOptions, so the stored defaults are of
            // that type after this call.
            super.setRequestOptions(new GlideOptions().apply(toSet));
        }
    }
}
