/*
 * Holds one CacheStore, fixed when the wrapper is constructed.
 */
package webview.cache.store;

public final class CacheStoreWrapper {

    /** 实际存储结构*/
    public final CacheStore store;

    public CacheStoreWrapper(CacheStore store) {
        this.store = store;
    }
}
