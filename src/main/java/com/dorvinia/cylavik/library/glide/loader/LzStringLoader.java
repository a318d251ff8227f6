/*
 * Lets Glide load plain http(s) string URLs. Each string is rewritten by a resize rule for the
 * target size, then wrapped in an LzGlideUrl together with the unmodified string. The result is
 * passed to whatever loader the registry holds for LzGlideUrl.
 */
package com.dorvinia.cylavik.library.glide.loader;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.Headers;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.dorvinia.cylavik.library.glide.model.CommonResizeRule;

import app.image.glide.ImageConfig;

import java.io.InputStream;

public class LzStringLoader implements ModelLoader<String, InputStream> {

    public ModelLoader<LzGlideUrl, InputStream> concreteLoader;
    public ImageConfig.ResizeRule commonResizeRule = null;

    public LzStringLoader(ModelLoader<LzGlideUrl, InputStream> concreteLoader) {
        this.concreteLoader = concreteLoader;
        // The rule is fixed when the loader is built: it is the configured ImageConfig rule if one
        // is set, otherwise a new CommonResizeRule, so later config changes do not reach this
        // instance.
        commonResizeRule = ImageConfig.getInstance().resizeRule == null ? new CommonResizeRule() : ImageConfig
                .getInstance().resizeRule;
    }

    @Nullable
    @Override
    public ModelLoader.LoadData<InputStream> buildLoadData(@NonNull String model, int width, int height,
                                                           @NonNull Options options) {
        // The original string is kept before resizing and becomes the LzGlideUrl's second
        // argument, with no transaction id.
        String signature = model;
        model = commonResizeRule.resize(model, width, height);
        return concreteLoader.buildLoadData(new LzGlideUrl(model, signature, null, Headers.DEFAULT), width, height,
                options);
    }

    @Override
    public boolean handles(@NonNull String model) {
        // This is only a prefix check, so https URLs also pass.
        return model.startsWith("http");
    }

    /**
     * Factory for loading {@link InputStream}s from String .
     */
    public static class LzStringLoaderFactory implements ModelLoaderFactory<String, InputStream> {

        @NonNull
        @Override
        public ModelLoader<String, InputStream> build(@NonNull MultiModelLoaderFactory multiFactory) {
            return new LzStringLoader(multiFactory.build(LzGlideUrl.class, InputStream.class));
        }

        @Override
        public void teardown() {
            // Do nothing.
        }
    }
}
