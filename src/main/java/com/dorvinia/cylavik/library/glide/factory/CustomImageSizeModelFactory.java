/*
 * Tells Glide how to turn a CustomImageSizeModel into an InputStream. The loader it builds wraps
 * whichever loader Glide already has registered for LzGlideUrl to InputStream, so the actual
 * fetching is delegated to that loader.
 */
package com.dorvinia.cylavik.library.glide.factory;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.dorvinia.cylavik.library.glide.loader.CustomImageSizeUrlLoader;
import com.dorvinia.cylavik.library.glide.loader.LzGlideUrl;
import com.dorvinia.cylavik.library.glide.model.CustomImageSizeModel;

import java.io.InputStream;

/**
 * 注册CustomImageSizeModel的工厂
 */
public class CustomImageSizeModelFactory implements ModelLoaderFactory<CustomImageSizeModel, InputStream> {
    /**
     * 自定义模型加载工厂类
     * 这个类的本质就是将装饰者LzGlideUrl转化为InputStream
     */


    @NonNull
    @Override
    public ModelLoader<CustomImageSizeModel, InputStream> build(@NonNull MultiModelLoaderFactory multiFactory) {
        // The LzGlideUrl loader is looked up when build runs, so it must already be registered.
        // The second constructor argument is passed as null.
        return new CustomImageSizeUrlLoader(multiFactory.build(LzGlideUrl.class, InputStream.class), null);
    }

    @Override
    public void teardown() {

    }
}
