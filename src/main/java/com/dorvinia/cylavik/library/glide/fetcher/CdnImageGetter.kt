/*
 * Downloads an image for Glide over OkHttp, rewriting the URL to the next CDN taken from a
 * CdnIterator and retrying on the next one when an attempt fails. load picks the CDN and enqueues
 * the call, and this object is the OkHttp callback, so onResponse or onFailure either reports to
 * the stored Callback or calls load again. On success the body is handed over as a Glide
 * ContentLengthInputStream, which the caller closes later through cleanup. If the iterator reports
 * unavailable CDNs after a success, they are reordered and a throttled CDN recheck is requested.
 */
package com.dorvinia.cylavik.library.glide.fetcher

import com.bumptech.glide.load.HttpException
import com.bumptech.glide.util.ContentLengthInputStream
import com.bumptech.glide.util.Preconditions
import com.dorvinia.cylavik.library.glide.cdn.CdnIterator
import com.dorvinia.cylavik.library.glide.cdn.CdnKeeper
import com.dorvinia.cylavik.library.glide.cdn.CdnUtil
import com.dorvinia.cylavik.library.glide.loader.LzGlideUrl
import com.dorvinia.cylavik.library.glide.netstate.NetWorkStatePoster

import app.image.glide.ImageConfig
import app.lib.core.image.ImageLog
import app.log.Logger
import app.log.backend.QueuedLogger

import okhttp3.Call
import okhttp3.Headers
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody

import java.io.IOException
import java.io.InputStream
import java.util.concurrent.atomic.AtomicLong

class CdnImageGetter(
    private val client: Call.Factory,
    var url: LzGlideUrl,
    private var cdnIterator: CdnIterator
) : okhttp3.Callback {
    /**
     * Volatile because retries replace call from OkHttp's callback threads while cancel may read
     * it from another thread.
     */
    @Volatile
    private var call: Call? = null
    @Volatile
    private var isCancelled = false
    private var stream: InputStream? = null
    private var responseBody: ResponseBody? = null
    private var callback: Callback? = null

    private lateinit var loadUrl: String
    private var cdn: String? = null

    /**
     * code is the HTTP status, or 0 when the request ended in an IOException; length is the body's
     * content length as Int, -1 when unknown.
     */
    interface Callback {
        fun onGetResource(
            stream: InputStream?,
            url: String?,
            cdn: String?,
            code: Int,
            length: Int
        )

        fun onLoadFailed(
            url: String?,
            cdn: String?,
            code: Int,
            exception: Exception?
        )
    }

    private fun sendRequest(url: String) {
        val headersBuilder = Headers.Builder()
        var processedUrl = url
        if (processedUrl.startsWith("ws:", true)) {
            processedUrl = "http:" + processedUrl.substring(3)
        } else if (processedUrl.startsWith("wss:", true)) {
            processedUrl = "https:" + processedUrl.substring(4)
        }
        val urlObj = processedUrl.toHttpUrl()

        // Every header of the Glide URL is copied onto each attempt, including retries on another
        // CDN.
        for (header in this.url.headers.entries) {
            headersBuilder.add(header.key, header.value)
        }

        val request = Request.Builder()
            .url(urlObj)
            .headers(headersBuilder.build())
            .build()

        call = client.newCall(request)
        // cancel may have run before call was assigned; checking the flag afterwards cancels the
        // new call, which then ends in onFailure without a retry.
        if (isCancelled) {
            call!!.cancel()
        }
        call!!.enqueue(this)
    }

    override fun onResponse(call: Call, response: Response) {
        responseBody = response.body
        val statusCode = response.code
        if (response.isSuccessful) {
            // The wrapped stream is also kept in a field so that cleanup can close it.
            val contentLength = Preconditions.checkNotNull(responseBody).contentLength()
            callback!!.onGetResource(
                ContentLengthInputStream.obtain(
                    responseBody!!.byteStream(),
                    contentLength
                ).also { stream = it },
                loadUrl,
                cdn,
                statusCode,
                response.body!!.contentLength().toInt()
            )
            // Only after a success: if any CDNs are reported unavailable, CdnKeeper reorders them
            // and a recheck is attempted.
            val failedCdnList = cdnIterator.getUnavailableCdnList(true)
            if (failedCdnList.size > 0) {
                CdnKeeper.resortUnavailableCdnList(failedCdnList) // 重排
                recheckCdn()
            }
        } else {
            // A 4xx ends the load without trying other CDNs; e.g. 404 fails at once, while 503
            // moves on to the next CDN if one remains.
            if (statusCode >= 400 && statusCode < 500) {
                callback!!.onLoadFailed(
                    loadUrl,
                    cdn,
                    statusCode,
                    HttpException(statusCode)
                )
            } else if (cdnIterator.hasNext()) {
                Logger.warn(
                    TAG,
                    loadUrl + "加载失败，code:" + statusCode + "使用下一个CDN重试"
                )
                // The failed response is closed before retrying, since only a successful body is
                // kept for cleanup.
                response.close()
                load(callback!!)
            } else {
                callback!!.onLoadFailed(
                    loadUrl,
                    cdn,
                    statusCode,
                    HttpException(statusCode)
                )
            }
        }
    }

    override fun onFailure(call: Call, e: IOException) {
        // With a cancelled call or no connection, the failure is reported with code 0 and the
        // remaining CDNs are left untried.
        if (call.isCanceled() || !NetWorkStatePoster.getConnectionState()) {
            // 已取消或无网络，不重试
            callback!!.onLoadFailed(loadUrl, cdn, 0, e)
            return
        }
        if (cdnIterator.hasNext()) {
            (Logger.getLogger(TAG) as QueuedLogger)
                .debug(
                    loadUrl + "加载失败，使用下一个CDN重试"
                )
            load(callback!!)
        } else {
            callback!!.onLoadFailed(loadUrl, cdn, 0, e)
        }
    }


    /**
     * 当有不可用cdn，并且当前cdn加载成功时，若没有更新1分钟以上，重新刷新cdn地址
     */
    fun recheckCdn() {
        // lastRecheckTime starts at 0, so the first call passes, and as a companion field the
        // one-minute window is shared by all getters. E.g. last recheck at t: a call at t+30 s
        // returns early, one at t+61 s triggers the fallback. The time is stored only when a
        // fallback exists.
        val faultDura = System.currentTimeMillis() - lastRecheckTime.get() // 距离上次重测的时间间隔
        var log = Logger.getLogger(TAG)
        if (faultDura < 1000 * 60) {
            (log as QueuedLogger).debug("重测速间隔过短")
            return
        }
        (log as QueuedLogger).debug("CDN重新测速")
        val fallback = ImageConfig.getInstance().fallback
        if (fallback != null) {
            fallback.onFallback()
            lastRecheckTime.set(System.currentTimeMillis())
        }
    }

    fun cancel() {
        isCancelled = true
        // Copied to a local so the volatile field is read once.
        val call = this.call
        if (call != null) {
            call.cancel()
        }
    }

    fun cleanup() {
        // Close errors on the stream are ignored; the body is closed as well, and callback is
        // cleared so this getter no longer holds the caller.
        try {
            if (stream != null) {
                stream!!.close()
            }
        } catch (e: IOException) {
            // ignored
        }
        if (responseBody != null) {
            responseBody!!.close()
        }
        callback = null
    }


    /**
     * Each call takes one CDN from the iterator, so retries walk the list in order. With none left
     * the plain URL is used and cdn keeps its earlier value; if replaceByCdn returns null, the URL
     * stays unchanged.
     */
    fun load(callback: Callback) {
        this.callback = callback
        loadUrl = url.toStringUrl()
        if (cdnIterator.hasNext()) {
            cdn = cdnIterator.next()
            loadUrl = CdnUtil.replaceByCdn(loadUrl, cdn) ?: loadUrl
            ImageLog.debug("LzOkHttpStreamFetcher load url = %s, cdn = %s", loadUrl, cdn)
        }
        sendRequest(loadUrl)
    }

    companion object {
        private const val TAG: String = "Glide"

        @JvmField
        val lastRecheckTime = AtomicLong()
    }
}
