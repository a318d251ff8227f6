/*
 * Runs a single refresh of the web resource cache after a delay on the main thread. start posts
 * refreshTask, which requests the resource-group config and records whether caching stays on. On
 * success it also saves the config's lastModified value and passes every listed resource to a
 * background task that fetches them one after another.
 */
package webview.cache.core

import android.os.Handler
import android.os.Looper
import app.log.Logger
import app.util.prefs.SpPrefs
import com.dorvinia.cylavik.sdk.platformtools.executor.ThreadExecutor
import com.dorvinia.cylavik.sdk.webview.cache.request.CacheApi
import com.dorvinia.cylavik.sdk.webview.cache.request.RCODE_DISABLE_CACHE
import com.dorvinia.cylavik.sdk.webview.cache.request.RCODE_SUCCESS
import java.util.concurrent.atomic.AtomicInteger
import webview.cache.CacheConfig
import webview.cache.CacheRegistry

/**
 * 缓存刷新定时器（CacheRefreshTimer）。
 */
internal class CacheRefreshTimer {

    /**
     * Because the handler uses the main looper, refreshTask.run and the config request it starts
     * begin on the main thread.
     */
    private val handler = Handler(Looper.getMainLooper())
    private val cache = HashMap<String, Any>()
    private val refCount = AtomicInteger(0)
    private var count = 1
    private var enabled: Boolean = true
    /**
     * The fractional part is dropped when start converts this value with toLong.
     */
    private var delayMs: Double = 550.0
    private var intervalMs: Long = 5000L

    private val refreshTask = object : Runnable{
        /**
         * 要求缓存配置与仓库均已设置，否则抛出空指针异常。Fetches the resource-group config (from
         * CacheConfig's url when one is set) and caches every resource it lists; a config that
         * turns the cache off disables it.
         */
        override fun run() {
            CacheConfig.instance.cacheRegistry!!
            CacheRegistry.repository!!
            val api = CacheApi()
            // An empty url leaves CacheApi's own default url in place.
            if (CacheConfig.instance.url.isNotEmpty()) {
                api.url = CacheConfig.instance.url
            }
            api.requestCacheConfig({ rcode, data ->
                CacheRegistry.cacheEnabled.set(rcode != RCODE_DISABLE_CACHE)
                if (rcode == RCODE_SUCCESS) {
                    SpPrefs.getPreferences().edit().putString("lzRush_lastModified", data.lastModified).apply()
                    ThreadExecutor.IO.execute {
                        // Resources are fetched one at a time within a single IO task, so one slow
                        // download delays the rest.
                        data.resourceGroups.forEach { group -> group.resources.forEach { it.toCacheFileTask().fetch() } }
                    }
                }
            }, { status, code, msg ->
                Logger.getLogger("LZRushWeb").error("resource config failed: %s %s %s", status, code, msg)
            })
        }

    }

    /**
     * Runs the refresh once, delayMs from now.
     */
    fun start() {
        // Each call posts one more run, and earlier posts are never removed.
        handler.postDelayed(refreshTask, delayMs.toLong())
    }





}
