// Stand-in for the missing part of the emoji store SDK (its own source is not in this project).
package com.valnezo.store;

import com.valnezo.core.data.KeyValueStorage;

/** The store's token cache over the SDK key-value storage. */
public class CollectionCache {
    public static class CacheKey {
        public static final String TOKEN = "store_token";
        public static final String EXPIRE_TIME = "store_token_expire_time";
    }

    public static class CacheEntry {
        public final String appId;
        public final String token;
        public final long expiredAt;

        public CacheEntry(String appId, String token, long expiredAt) {
            this.appId = appId;
            this.token = token;
            this.expiredAt = expiredAt;
        }
    }

    public final KeyValueStorage storage;

    public CollectionCache(KeyValueStorage storage) {
        this.storage = storage;
    }
}
