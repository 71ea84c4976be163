/*
 * Glide's setup calls all go to the one GlideConfiguration held in a field, so options, components
 * and the manifest-parsing switch come from the same instance. Nothing else is excluded, and the
 * request manager factory is given here rather than by GlideConfiguration.
 */
package com.bumptech.glide;

import android.content.Context;

import com.bumptech.glide.manager.RequestManagerRetriever;
import com.minevo.soundamplifier.equalizer.glidelib.GlideConfiguration;
import com.minevo.soundamplifier.equalizer.glidelib.GlideRequests;

import java.util.Collections;
import java.util.Set;

/**
 * The module class that Glide looks up by name, written by hand in place of Glide's annotation
 * processor: it applies GlideConfiguration and makes every request manager a GlideRequests, which
 * GlideApp.with casts to.
 */
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
    private final GlideConfiguration appGlideModule = new GlideConfiguration();

    /**
     * The context is unused, but Glide builds this class by name with a Context argument, so the
     * signature has to stay.
     */
    GeneratedAppGlideModuleImpl(Context context) {
    }

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        appGlideModule.applyOptions(context, builder);
    }

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        appGlideModule.registerComponents(context, glide, registry);
    }

    @Override
    public boolean isManifestParsingEnabled() {
        return appGlideModule.isManifestParsingEnabled();
    }

    @Override
    Set<Class<?>> getExcludedModuleClasses() {
        // Empty: no other module class is left out when Glide gathers modules.
        return Collections.emptySet();
    }

    @Override
    RequestManagerRetriever.RequestManagerFactory getRequestManagerFactory() {
        // GlideRequests' constructor takes the same arguments as the factory method, so each
        // manager Glide creates is a GlideRequests.
        return GlideRequests::new;
    }
}
