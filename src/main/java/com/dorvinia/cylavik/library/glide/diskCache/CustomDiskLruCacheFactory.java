/*
 * Supplies Glide with a disk LRU cache rooted at a configured directory and capped at a configured
 * size, creating the directory when build runs.
 */
package com.dorvinia.cylavik.library.glide.diskCache;

import com.bumptech.glide.load.engine.cache.DiskCache;
import com.bumptech.glide.load.engine.cache.DiskLruCacheWrapper;

import java.io.File;

/**
 * glide 定制化管理缓存目录的工厂类
 */
public class CustomDiskLruCacheFactory implements DiskCache.Factory {

    /** 用户配置的缓存容量 */
    public final int diskCacheSize;
    /** 缓存目录 */
    public final String cachePath;

    public CustomDiskLruCacheFactory(String cachePath, int internalDiskCacheSize) {
        this.diskCacheSize = internalDiskCacheSize;
        this.cachePath = cachePath;
    }

    @Override
    public DiskCache build() {
        File file = new File(cachePath);// 目录创建失败且不是已存在的目录时，无法使用缓存
        // mkdirs also returns false when the directory already exists, so null is returned only
        // when the path is still missing afterwards or is not a directory.
        if (!file.mkdirs() && (!file.exists() || !file.isDirectory())) {
            return null;
        }

        return DiskLruCacheWrapper.create(file, diskCacheSize);
    }
}
