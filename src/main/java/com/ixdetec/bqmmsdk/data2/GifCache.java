package com.ixdetec.bqmmsdk.data2;

import android.util.LruCache;

import java.util.Map;

/**
 * Decoded GIFs kept in memory, keyed by package guid and GIF guid. Holds the 20 most recently
 * used.
 */
public class GifCache {

    private static final GifCache instance = new GifCache();

    private final LruCache<String, Object> cache = new LruCache<>(20);

    public static GifCache getInstance() {
        return instance;
    }

    private static String key(String packageGuid, String guid) {
        return packageGuid + "/" + guid;
    }

    public Object get(String packageGuid, String guid) {
        return cache.get(key(packageGuid, guid));
    }

    public void put(String packageGuid, String guid, Object gif) {
        cache.put(key(packageGuid, guid), gif);
    }

    /**
     * Drops the GIF whose own guid is guid, in any package.
     */
    public synchronized void removeByGuid(String guid) {
        for (Map.Entry<String, Object> entry : cache.snapshot().entrySet()) {
            if (entry.getKey().endsWith("/" + guid)) {
                cache.remove(entry.getKey());
            }
        }
    }

    /**
     * Drops every GIF of the package.
     */
    public synchronized void removeGifsOf(String packageGuid) {
        for (Map.Entry<String, Object> entry : cache.snapshot().entrySet()) {
            if (entry.getKey().startsWith(packageGuid + "/")) {
                cache.remove(entry.getKey());
            }
        }
    }
}
