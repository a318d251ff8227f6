/*
 * Stores one CacheInfo record per URL in a named MMKV instance, keyed by the URL. Each get
 * increments the hit count, stamps the last-hit time and writes the record back.
 */
package com.dorvinia.cylavik.sdk.webview.cache.persistence

import com.tencent.mmkv.MMKV
import com.dorvinia.cylavik.sdk.webview.cache.persistence.bean.CacheInfo
import app.util.prefs.SpPrefs
import webview.cache.store.CacheStore

/**
 * 缓存命中策略 存储信息
 */
class CacheDataMmkvHelper : CacheStore {
    /**
     * Created on first use, so no MMKV instance is opened until get or put runs.
     */
    private val mmkv by lazy { MMKV.mmkvWithID("webviewcache_preferences") }

    //缓存命中策略 更新命中次数与命中时间并写回
    override fun get(url: String): CacheInfo? {
        val info: CacheInfo = mmkv.decodeParcelable(url, CacheInfo::class.java) ?: return null
        info.hitCount++
        info.lastHitTime = System.currentTimeMillis()
        mmkv.encode(url, info)
        return info
    }

    override fun put(url: String, info: CacheInfo) {
        mmkv.encode(url, info)
    }

    /**
     * Reads app preferences, not MMKV. A missing or null value yields an empty string.
     */
    override fun getName(): String =
        SpPrefs.getPreferences().getString("lzRush_lastModified", "") ?: ""
}
