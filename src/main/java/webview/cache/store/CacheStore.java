package webview.cache.store;

import com.dorvinia.cylavik.sdk.webview.cache.persistence.bean.CacheInfo;

public interface CacheStore {

    /**
     * Looks up the cache entry stored under the given url.
     */
    CacheInfo get(String url);

    /**
     * Stores the cache entry of a url.
     */
    void put(String url, CacheInfo info);

    String getName();
}
