package com.dorvinia.cylavik.rds

import app.util.AppContext

/**
 * RDSAgent settings: where the log files live, when they are cut, how they are encrypted and
 * uploaded, and how many are kept. Built with [Builder]; a path that is not set gets the same
 * default that RDSAgent.init uses.
 */
class RDSConfig private constructor(builder: Builder) {

    val host: String? = builder.host
    val cachePath: String? = builder.cachePath
        ?: (AppContext.context.cacheDir.path + "/${AppContext.versionTag()}")
    val path: String? = builder.path ?: AppContext.context.getExternalFilesDir("rds2")?.path
    val cutInterval: Long = builder.cutInterval
    val cutSize: Long = builder.cutSize
    val deleteAfterUpload: Boolean = builder.deleteAfterUpload
    val encryptKey16: String = builder.encryptKey16
    val encryptIv16: String = builder.encryptIv16
    val saveDay: Int = builder.saveDay
    val maxCacheSize: Long = builder.maxCacheSize
    val maxSaveNum: Int = builder.maxSaveNum
    val fixSaveNum: Int = builder.fixSaveNum
    val totalRetryTime: Int = builder.totalRetryTime
    val singleRetryTime: Int = builder.singleRetryTime

    class Builder {
        internal var host: String? = null
        internal var cachePath: String? = null
        internal var path: String? = null
        internal var cutInterval: Long = 5 * 60 * 1000L
        internal var cutSize: Long = 1024 * 1024L
        internal var deleteAfterUpload: Boolean = true
        internal var encryptKey16: String = ""
        internal var encryptIv16: String = ""
        internal var saveDay: Int = 7
        internal var maxCacheSize: Long = 50 * 1024 * 1024L
        internal var maxSaveNum: Int = 50
        internal var fixSaveNum: Int = 40
        internal var totalRetryTime: Int = 3
        internal var singleRetryTime: Int = 2

        fun setHost(host: String?) = apply { this.host = host }
        fun setCachePath(cachePath: String) = apply { this.cachePath = cachePath }
        fun setPath(path: String) = apply { this.path = path }
        fun setCutInterval(cutInterval: Long) = apply { this.cutInterval = cutInterval }
        fun setCutSize(cutSize: Long) = apply { this.cutSize = cutSize }
        fun setDeleteAfterUpload(deleteAfterUpload: Boolean) = apply { this.deleteAfterUpload = deleteAfterUpload }
        fun setEncrypt(key16: String, iv16: String) = apply {
            this.encryptKey16 = key16
            this.encryptIv16 = iv16
        }
        fun setSaveDay(saveDay: Int) = apply { this.saveDay = saveDay }
        fun setMaxCacheSize(maxCacheSize: Long) = apply { this.maxCacheSize = maxCacheSize }
        fun setMaxSaveNum(maxSaveNum: Int, fixSaveNum: Int) = apply {
            this.maxSaveNum = maxSaveNum
            this.fixSaveNum = fixSaveNum
        }
        fun setRetryTime(totalRetryTime: Int, singleRetryTime: Int) = apply {
            this.totalRetryTime = totalRetryTime
            this.singleRetryTime = singleRetryTime
        }

        fun build() = RDSConfig(this)
    }
}
