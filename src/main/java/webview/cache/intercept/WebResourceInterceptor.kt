package webview.cache.intercept

import android.webkit.WebResourceResponse
import android.webkit.MimeTypeMap
import app.log.Logger
import app.webview.core.ResourceResponse
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.InputStream
import java.net.MalformedURLException
import java.net.URL
import webview.cache.CacheRegistry

/**
 * WebView 资源拦截器（WebResourceInterceptor）——根据 URL 返回缓存文件流。
 *
 * `核心流程`
 * - `/static` 路径取最后一段作为资源标识
 * - 按 URL 查询缓存记录获取缓存文件路径
 * - 文件存在 → 返回 FileInputStream
 * - 否则返回 null（WebView 走网络）
 *
 * `核心分支`
 * - 缓存未启用 → 直接返回 null
 * - URL 解析失败 → 返回 null（打印错误日志）
 * - 缓存文件不存在 → 返回 null
 * - 文件打开失败 → 返回 null（记录错误日志）
 */
internal class WebResourceInterceptor {

    /**
     * 使用 WebView 原生 [WebResourceResponse] 构造响应。
     *
     */
    fun intercept(url: String): WebResourceResponse? {

        // The elapsed time is logged only on a cache hit.
        val startTime = System.currentTimeMillis()
        val inputStream = openCachedStream(url)
        if (inputStream != null) {
            Logger.getLogger("LZRushWeb").info("intercept cost time = " + (System.currentTimeMillis() - startTime))
            // The encoding is passed as an empty string. The caller takes over the open stream and
            // must close it.
            return WebResourceResponse(getMimeType(url), "", inputStream)
        }
        return null


    }

    /**
     * 复用平台标准资源响应数据结构返回拦截结果。
     */
    fun interceptToWrapper(url: String): ResourceResponse? {

        val openCachedStream = openCachedStream(url)
        if (openCachedStream != null) {
            return ResourceResponse(getMimeType(url), "", openCachedStream)
        }
        return null

    }

    /**
     * 打开目标资源的缓存文件流（若存在）。
     *
     * 以下情况返回 null：
     * - 缓存未启用
     * - URL 不是 `/static` 路径或无法解析
     * - 未找到缓存记录
     * - 缓存文件不存在
     * - FileNotFoundException
     */
    private fun openCachedStream(url: String): InputStream? {

        // The flag is read on every call, so a change takes effect on the next request.
        val enabled = CacheRegistry.cacheEnabled.get()

        if (!enabled) {
            return null
        }

        var localUrl = ""

        try {

            val path = URL(url).path

            // localUrl only decides whether a lookup happens. It needs a /static path with a
            // non-empty last segment, such as /static/a.js.
            if (path.startsWith("/static")) {
                if (path.length - (path.lastIndexOf("/") + 1) > 0) {
                    localUrl = path.substring(path.lastIndexOf("/") + 1)
                } else {
                    localUrl = ""
                }
            } else {
                localUrl = ""
            }
        } catch (e: MalformedURLException) {
            Logger.getLogger("LZRushWeb").error(e)
            localUrl = ""
        }

        if (localUrl.isEmpty()) {
            return null
        }

        // The lookup key is the full URL, not the extracted file name.
        val cacheInfo = CacheRegistry.store.store[url]

        if (cacheInfo != null) {

            val file = File(cacheInfo.filePath)

            // The exists() check skips opening missing files. A file removed after the check still
            // ends in the FileNotFoundException branch and yields null.
            if (file.exists()) {
                try {
                    Logger.getLogger("LZRushWeb").info("getResByUrl = %s", file.path)
                    return FileInputStream(file)
                } catch (e: FileNotFoundException) {
                    Logger.getLogger("LZRushWeb").error(e)
                }
            }
        }
        return null
    }

    /**
     * The MIME type for the URL's file extension, e.g. "application/javascript" for a.js; null
     * when the extension is unknown.
     */
    private fun getMimeType(url: String): String? {
        val extension = MimeTypeMap.getFileExtensionFromUrl(url)
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension)
    }
}
