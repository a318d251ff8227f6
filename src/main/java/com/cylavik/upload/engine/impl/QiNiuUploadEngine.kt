/*
 * Uploads a file through the Qiniu UploadManager and blocks the calling thread until the SDK's
 * completion callback arrives, then turns the ResponseInfo into an EngineResult. Cancelling works
 * by polling: cancel() sets a flag for the request in a shared concurrent map, and the SDK reads
 * that flag through UpCancellationSignal. The flag exists only while upload() is running. A
 * FileRecorder under the external cache directory lets the SDK record resumable upload state.
 */
package com.cylavik.upload.engine.impl

import com.cylavik.upload.context
import com.cylavik.upload.engine.EngineResult
import com.cylavik.upload.engine.UploadEngine
import com.cylavik.upload.exception.UploadException
import com.qiniu.android.http.ResponseInfo
import com.qiniu.android.storage.Configuration
import com.qiniu.android.storage.UpCancellationSignal
import com.qiniu.android.storage.UpCompletionHandler
import com.qiniu.android.storage.UpProgressHandler
import com.qiniu.android.storage.UploadManager
import com.qiniu.android.storage.UploadOptions
import com.qiniu.android.storage.persistent.FileRecorder
import org.json.JSONObject
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CountDownLatch

/**
 * 七牛上传引擎
 */
object QiNiuUploadEngine : UploadEngine {
    private val cancelMap: ConcurrentHashMap<String, Boolean> by lazy { ConcurrentHashMap<String, Boolean>() }
    private val uploadManager by lazy {
        val configuration = Configuration.Builder()
                .recorder(FileRecorder("${context?.externalCacheDir}/upload"))
                .build()
        UploadManager(configuration)
    }

    override fun upload(requestId: String, filePath: String, md5: String, token: String, key: String?, onProgress: (String, Double) -> Unit): EngineResult {
        // The latch makes upload() synchronous; if the completion handler never runs, await()
        // never returns.
        val latch = CountDownLatch(1)
        // Registered before put() so that a cancel() issued mid-upload is seen.
        cancelMap[requestId] = false
        var responseInfo: ResponseInfo? = null
        // Sent as a Qiniu custom variable, which the SDK expects to carry the "x:" prefix.
        val params = hashMapOf("x:md5" to md5)
        val complete = object : UpCompletionHandler {
            override fun complete(key: String?, info: ResponseInfo?, response: JSONObject?) {
                responseInfo = info
                latch.countDown()
            }
        }
        val options = object : UpProgressHandler {
            override fun progress(key: String?, percent: Double) {
                onProgress(requestId, percent)
            }
        }
        val cancel = object : UpCancellationSignal {
            override fun isCancelled(): Boolean {
                return cancelMap[requestId] ?: false
            }

        }
        uploadManager.put(filePath, key, token, complete, UploadOptions(params, null, true, options, cancel))
        latch.await()
        // After removal, later cancel() calls for this id do nothing.
        cancelMap.remove(requestId)
        // Map the Qiniu status code to the upload error code
        val errCode = when (responseInfo?.statusCode) {
            -6 -> 1
            -2 -> 3
            -1001 -> 2
            -4, -406 -> 4
            -5 -> 5
            -1004, -1005, -1 -> 7
            else -> 8
        }
        // An UploadException is always attached, even on success. A null responseInfo counts as
        // failure with code 8; for example, statusCode -2 gives code 3.
        return EngineResult(responseInfo?.isOK ?: false, UploadException(errCode, responseInfo?.error))
    }

    override fun cancel(requestId: String) {
        // Unknown or finished requests are ignored rather than adding a stale entry.
        if (cancelMap.containsKey(requestId)) {
            cancelMap[requestId] = true
        }
    }

}
