/*
 * Process-wide LRU cache of decoded bitmaps keyed by file path, used by ImageDrawable's frame
 * decoder.
 */
package com.valnezo.sdk.image;

import android.graphics.Bitmap;
import android.util.LruCache;

public class BitmapCache {

    /**
     * Capacity is maxMemory / 8000 in thousand-byte units, one eighth of the heap: a
     * 256,000,000-byte heap gives 32,000 units.
     */
    public static LruCache<String, Bitmap> cache = new BitmapLruCache((int) (Runtime.getRuntime().maxMemory() * 0.000125));

    public static Bitmap getBitmap(String path) {
        return cache.get(path);
    }

    public static void putBitmap(String path, Bitmap bitmap) {
        // LruCache rejects null values
        if (bitmap != null) {
            cache.put(path, bitmap);
        }
    }
}
