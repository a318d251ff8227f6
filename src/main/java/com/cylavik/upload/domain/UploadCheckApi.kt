/*
 * Sends an asynchronous GET request to the check endpoint built from UploadDomain.url, with the
 * upload id and md5 as headers. The reply goes to CheckCallback, which calls the supplied callback
 * on an OkHttp thread.
 */
package com.cylavik.upload.domain

import com.google.gson.annotations.SerializedName
import com.cylavik.upload.exception.UploadException
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.logging.HttpLoggingInterceptor
import java.util.concurrent.TimeUnit

/**
 * Upload Check
 */
internal object UploadCheckApi {

    fun check(
        id: String,
        md5: String,
        callback: (exception: UploadException, interval: Int, cost: Int?, extra: String?) -> Unit) {

        var baseUrl = "${UploadDomain.url}/upload/qiniu"
        when {
            // http
            baseUrl.startsWith("ws:", true) -> {
                baseUrl = "http:${baseUrl.substring("ws:".length)}"
            }
            // https
            baseUrl.startsWith("wss:", true) -> {
                baseUrl = "https:${baseUrl.substring("wss:".length)}"
            }
        }

        // toHttpUrl throws here, synchronously inside check, if the result is not an http or https
        // URL. Such errors never reach the callback.
        val url = baseUrl.toHttpUrl()

        val request = Request.Builder()
            .url(url)
            .addHeader("upload-id", id)
            .addHeader("md5", md5)
            .build()
        okHttpClient.newCall(request).enqueue(CheckCallback(callback))
    }

    /**
     * One client is shared by all checks, with a 20-second limit on each whole call. It logs full
     * request and response bodies.
     */
    private val okHttpClient = OkHttpClient.Builder().apply {
        callTimeout(20000, TimeUnit.MILLISECONDS)
        addInterceptor(
            HttpLoggingInterceptor().apply {
                level = HttpLoggingInterceptor.Level.BODY
            }
        )
    }.build()

    /**
     * Every field is nullable so that a partial body still parses; CheckCallback supplies the
     * defaults.
     */
    internal class ApiResult {
        @SerializedName("rcode")
        val rcode: Int? = null

        @SerializedName("message")
        val message: String? = null

        /**
         * 状态轮询轮询时间
         */
        @SerializedName("interval")
        val interval: Int? = null

        /**
         * 服务器各个环节耗时
         */
        @SerializedName("cost")
        val cost: Int? = null

        @SerializedName("extra")
        val extra: String? = null
    }
}
