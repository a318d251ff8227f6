/*
 * Plugs the library's own loaders and encoder into Glide's registry: custom-size models and
 * Strings load as InputStreams through the library's factories, streams written to disk cache use
 * a custom encoder backed by Glide's array pool, and LzGlideUrl goes through the library's OkHttp
 * loader.
 */
package com.dorvinia.cylavik.library.glide.module;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.LibraryGlideModule;
import com.dorvinia.cylavik.library.glide.diskCache.CustomStreamEncoder;
import com.dorvinia.cylavik.library.glide.factory.CustomImageSizeModelFactory;
import com.dorvinia.cylavik.library.glide.loader.LzGlideUrl;
import com.dorvinia.cylavik.library.glide.loader.LzOkHttpUrlLoader;
import com.dorvinia.cylavik.library.glide.loader.LzStringLoader;
import com.dorvinia.cylavik.library.glide.model.CustomImageSizeModel;

import java.io.InputStream;

@GlideModule
public class CustomImageSizeGlideModule extends LibraryGlideModule {
    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        // prepend puts these ahead of Glide's built-in components, so they are tried first for
        // these types.
        registry.prepend(CustomImageSizeModel.class, InputStream.class, new CustomImageSizeModelFactory());

        registry.prepend(String.class, InputStream.class, new LzStringLoader.LzStringLoaderFactory());

        // 增加对Stream的编码器
        registry.prepend(InputStream.class, new CustomStreamEncoder(glide.getArrayPool()));

        // 覆盖OkHttp为自定义的OkHttp
        registry.replace(LzGlideUrl.class, InputStream.class, new LzOkHttpUrlLoader.Factory());
    }
}
