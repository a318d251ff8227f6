// Stand-in for the missing part of the emoji store SDK (its own source is not in this project).
package com.valnezo.store.data;

import android.content.Context;

import com.valnezo.sdk.data.ImageFetcher;

import java.io.File;

/** Points the SDK image cache at the app's cache directory. */
public class CacheInitializer {
    public static void init(Context context) {
        ImageFetcher.cacheDir = new File(context.getCacheDir(), "dt_image_cache");
    }
}
