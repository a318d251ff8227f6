/*
 * Static parts of the web cache, set up in textual order on first use of the class. In turn these
 * are the registry instance, a flag enabled by default, a CacheApi construction, a store wrapping
 * a persistence helper, and then the refresh timer.
 */
package webview.cache;

import com.dorvinia.cylavik.sdk.webview.cache.persistence.CacheDataMmkvHelper;
import com.dorvinia.cylavik.sdk.webview.cache.request.CacheApi;

import webview.cache.core.CacheRefreshTimer;
import webview.cache.store.CacheStoreWrapper;

import java.util.concurrent.atomic.AtomicBoolean;

public final class CacheRegistry {

    public static final CacheRegistry instance = new CacheRegistry();

    public final static AtomicBoolean cacheEnabled = new AtomicBoolean(true);

    static {
        // the instance is not kept, only its construction is needed
        new CacheApi();
    }

    public static final CacheStoreWrapper store = new CacheStoreWrapper(new CacheDataMmkvHelper());

    public static final CacheRefreshTimer repository = new CacheRefreshTimer();

}
