package webview.cache.core

import android.os.Handler
import android.os.Looper
import java.util.concurrent.atomic.AtomicInteger
import webview.cache.CacheConfig
import webview.cache.CacheRegistry

/**
 * 缓存刷新定时器（CacheRefreshTimer）。
 */
internal class CacheRefreshTimer {

    /**
     * Tasks posted to this handler run on the main thread.
     */
    private val handler = Handler(Looper.getMainLooper())
    private val cache = HashMap<String, Any>()
    private val refCount = AtomicInteger(0)
    private var count = 1
    private var enabled: Boolean = true
    private var delayMs: Double = 550.0
    private var intervalMs: Long = 5000L

    private val refreshTask = object : Runnable{
        /**
         * 要求缓存配置与仓库均已设置，否则抛出空指针异常。
         */
        override fun run() {
            // The !! calls make run() throw NullPointerException when either the registry or the
            // repository is unset. Nothing else happens.
            CacheConfig.instance.cacheRegistry!!
            CacheRegistry.repository!!
        }

    }





}
