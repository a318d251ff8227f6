package webview.cache.core

import app.log.Logger
import app.util.AppContext
import java.io.File
import java.net.MalformedURLException
import java.net.URL

/**
 * 资源缓存条目（ResourceEntry）——单个可缓存资源的描述。
 *
 */
internal class ResourceEntry(
    val url: String,
    val cacheType: Int
) {
    private var fileName: String = ""
    init {
        var fileName = ""
        try {
            val path = URL(url).path
            if (path.startsWith("/static")) {
                // Only a non-empty last segment of a /static path is kept. For example,
                // /static/js/app.js gives app.js, while /static/js/ leaves the name empty.
                if (path.length - (path.lastIndexOf("/") + 1) > 0) {
                    fileName = path.substring(path.lastIndexOf("/") + 1)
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
    }
}
