/*
 * Turns a CustomImageSizeModel into a Glide load by resolving a size-specific URL from the model,
 * wrapping it in an LzGlideUrl and handing that to a delegate loader for LzGlideUrl. An optional
 * ModelCache, keyed by model, width and height, reuses the built LzGlideUrl, so the resize step
 * runs only on a miss. Alternate URLs, when present, are attached to the delegate's LoadData as
 * extra cache keys.
 */
package com.dorvinia.cylavik.library.glide.loader;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.Headers;
import com.bumptech.glide.load.model.ModelCache;
import com.bumptech.glide.load.model.ModelLoader;
import com.dorvinia.cylavik.library.glide.model.CustomImageSizeModel;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class CustomImageSizeUrlLoader implements ModelLoader<CustomImageSizeModel, InputStream> {

    /**
     * Delegate that does the actual fetch; every LzGlideUrl built here is passed to it.
     */
    public final ModelLoader<LzGlideUrl, InputStream> concreteLoader;
    @Nullable
    public final ModelCache<CustomImageSizeModel, LzGlideUrl> modelCache;

    public CustomImageSizeUrlLoader(ModelLoader<LzGlideUrl, InputStream> concreteLoader,
                              @Nullable ModelCache<CustomImageSizeModel, LzGlideUrl> modelCache) {
        this.concreteLoader = concreteLoader;
        this.modelCache = modelCache;
    }

    /**
     * Wraps each URI in a GlideUrl so that Glide can also look up cached data under those keys;
     * the order follows the collection's iteration order.
     */
    public static List<Key> getAlternateKeys(Collection<String> alternateUris) {
        List<Key> result = new ArrayList<Key>(alternateUris.size());
        for (String alternateUri : alternateUris) {
            result.add(new GlideUrl(alternateUri));
        }
        return result;
    }

    @Override
    public boolean handles(@NonNull CustomImageSizeModel model) {
        return true;
    }

    @Nullable
    @Override
    public LoadData<InputStream> buildLoadData(@NonNull CustomImageSizeModel model, final int width, final int height,
                                               @NonNull Options options) {
        // A cache hit skips requestCustomSizeUrl, so on that path the model's sizeUrl field is not
        // refreshed.
        LzGlideUrl url = modelCache != null ? modelCache.get(model, width, height) : null;
        if (url == null) {
            String stringUrl = getUrl(model, width, height, options);
            // A null or empty resized URL yields null, so this loader produces no load for that
            // model.
            if (TextUtils.isEmpty(stringUrl)) {
                return null;
            }
            url = new LzGlideUrl(stringUrl, model.getUrl(), model.getTransactionId(), getHeaders(model, width, height,
                    options));
            if (modelCache != null) {
                modelCache.put(model, width, height, url);
            }
        }

        // With the empty list from getAlternateUrls, the delegate's LoadData is returned
        // unchanged; a non-empty list rebuilds it with the same source key and fetcher plus the
        // alternate keys.
        List<String> mirrorUrls = getAlternateUrls(model, width, height, options);
        LoadData<InputStream> data = concreteLoader.buildLoadData(url, width, height, options);
        if (data == null || mirrorUrls.isEmpty()) {
            return data;
        }
        return new LoadData<>(data.sourceKey, getAlternateKeys(mirrorUrls), data.fetcher);
    }

    private String getUrl(CustomImageSizeModel model, int width, int height, Options options) {
        return model.requestCustomSizeUrl(width, height);
    }

    private List<String> getAlternateUrls(CustomImageSizeModel model, int width, int height, Options options) {
        return Collections.emptyList();
    }

    @Nullable
    public Headers getHeaders(CustomImageSizeModel model, int width, int height, Options options) {
        return Headers.DEFAULT;
    }

}
