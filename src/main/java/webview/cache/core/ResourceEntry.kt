package webview.cache.core

import app.log.Logger
import app.util.AppContext
import com.dorvinia.cylavik.sdk.webview.cache.persistence.bean.CacheInfo
import okhttp3.OkHttpClient
import okhttp3.Request
import webview.cache.CacheRegistry
import java.io.File
import java.io.IOException
import java.net.MalformedURLException
import java.net.URL
import java.util.UUID

/**
 * 资源缓存条目（ResourceEntry）——单个可缓存资源的描述。
 *
 */
internal class ResourceEntry(
    val url: String,
    val cacheType: Int
) {
    private var fileName: String = ""
    private var filePath: String = ""
    init {
        var fileName = ""
        try {
            val path = URL(url).path
            if (path.startsWith("/static")) {
                // Only a non-empty last segment of a /static path is kept, prefixed with an id
                // derived from the whole url. For example, /static/js/app.js gives <id>_app.js,
                // while /static/js/ leaves the name empty.
                if (path.length - (path.lastIndexOf("/") + 1) > 0) {
                    fileName = UUID.nameUUIDFromBytes(url.toByteArray()).toString() + "_" +
                        path.substring(path.lastIndexOf("/") + 1)
                }
            }

        } catch (e: MalformedURLException) {
            // A malformed URL is logged and leaves the name empty, so construction does not fail.
            Logger.getLogger("LZRushWeb").error(e)
        }
        this.fileName = fileName
        val context = AppContext.context
        val externalCacheDir = context.externalCacheDir
        // 外部缓存目录可写时使用它，否则使用内部缓存目录
        val filePath = StringBuilder(
            if (externalCacheDir != null && externalCacheDir.canWrite()) {
                externalCacheDir.absolutePath
            } else {
                context.cacheDir.absolutePath
            }
        ).append(File.separator).append("h5cache").toString()
        this.filePath = filePath
    }

    /**
     * Downloads the resource into the h5cache folder and records its file under its url, where
     * WebResourceInterceptor looks it up. A url with no /static file name is not cached.
     */
    fun fetch() {
        if (fileName.isEmpty()) {
            return
        }
        try {
            OkHttpClient().newCall(Request.Builder().url(url).build()).execute().use { response ->
                if (!response.isSuccessful) {
                    return
                }
                val file = File(filePath, fileName)
                file.parentFile?.mkdirs()
                file.writeBytes(response.body!!.bytes())
                CacheRegistry.store.store.put(url, CacheInfo(file.path))
            }
        } catch (e: IOException) {
            Logger.getLogger("LZRushWeb").error(e)
        }
    }
}
