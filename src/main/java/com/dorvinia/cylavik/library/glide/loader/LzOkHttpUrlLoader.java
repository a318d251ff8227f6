/*
 * Loads LzGlideUrl models over HTTP: each request becomes a LoadData whose source key is the model
 * itself and whose fetcher is an LzOkHttpStreamFetcher bound to a Call.Factory. The nested Factory
 * supplies that Call.Factory and hands it to every loader it builds. The Call.Factory is either
 * one passed in or a lazily built process-wide OkHttpClient.
 */
package com.dorvinia.cylavik.library.glide.loader;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.dorvinia.cylavik.library.glide.fetcher.LzOkHttpStreamFetcher;

import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;

/**
 * Fetches an LzGlideUrl through the given Call.Factory. The model itself is the source
 * key, so cache identity follows LzGlideUrl's equality.
 */
public class LzOkHttpUrlLoader implements ModelLoader<LzGlideUrl, InputStream> {

    public final Call.Factory client;

    public LzOkHttpUrlLoader(@NonNull Call.Factory client) {
        this.client = client;
    }

    @Override
    public boolean handles(@NonNull LzGlideUrl url) {
        return true;
    }

    @Override
    public LoadData<InputStream> buildLoadData(@NonNull LzGlideUrl model, int width, int height,
                                                     @NonNull Options options) {
        // The same client serves every fetch, and width, height and options do not change the
        // request.
        return new LoadData<>(model, new LzOkHttpStreamFetcher(client, model));
    }

    /**
     * The default factory for {@link LzOkHttpUrlLoader}s.
     */
    public static class Factory implements ModelLoaderFactory<LzGlideUrl, InputStream> {
        /**
         * Shared client for no-argument factories; it is volatile so that the double-checked lazy
         * creation in getInternalClient publishes a fully built client to other threads.
         */
        public static volatile Call.Factory internalClient;
        public final Call.Factory client;

        /**
         * Constructor for a new Factory that runs requests using a static singleton client.
         */
        public Factory() {
            this(getInternalClient());
        }

        /**
         * Builds the client once under the class lock, with 10 s connect, 5 s read and 10 s write
         * timeouts and retry on connection failure; later calls return that same instance.
         */
        public static Call.Factory getInternalClient() {
            if (internalClient == null) {
                synchronized (Factory.class) {
                    if (internalClient == null) {
                        OkHttpClient.Builder builder = new OkHttpClient.Builder();
                        builder.connectTimeout(10L, TimeUnit.SECONDS);
                        builder.readTimeout(5L, TimeUnit.SECONDS);
                        builder.writeTimeout(10L, TimeUnit.SECONDS);
                        builder.retryOnConnectionFailure(true);
                        internalClient = builder.build();
                    }
                }
            }
            return internalClient;
        }
        /**
         * Constructor for a new Factory that runs requests using given client.
         */
        public Factory(@NonNull Call.Factory client) {
            this.client = client;
        }

        @NonNull
        @Override
        public ModelLoader<LzGlideUrl, InputStream> build(@NonNull MultiModelLoaderFactory multiFactory) {
            return new LzOkHttpUrlLoader(client);
        }

        /**
         * Nothing is released here, so the shared static client outlives any factory.
         */
        @Override
        public void teardown() {
            // Do nothing.
        }
    }

}
