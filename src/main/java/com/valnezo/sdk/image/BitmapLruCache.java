/*
 * LruCache of bitmaps whose entries are weighed in thousands of bytes of allocation, so its
 * capacity limits memory rather than the number of entries.
 */
package com.valnezo.sdk.image;

import android.graphics.Bitmap;
import android.util.LruCache;

public final class BitmapLruCache extends LruCache<String, Bitmap> {

    public BitmapLruCache(int maxSize) {
        super(maxSize);
    }

    /**
     * Integer division truncates: a 4,000,000-byte bitmap weighs 4,000, and one under 1,000 bytes
     * weighs 0.
     */
    public int bitmapSize(String key, Bitmap bitmap) {
        return bitmap.getAllocationByteCount() / 1000;
    }

    public void notifyEntryRemoved(boolean evicted, String key, Bitmap oldValue, Bitmap newValue) {
        super.entryRemoved(evicted, key, oldValue, newValue);
    }

    @Override
    public void entryRemoved(boolean evicted, String key, Bitmap oldValue, Bitmap newValue) {
        notifyEntryRemoved(evicted, key, oldValue, newValue);
    }

    @Override
    public int sizeOf(String key, Bitmap value) {
        return bitmapSize(key, value);
    }
}
