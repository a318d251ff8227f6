/*
 * Wraps the three optional callbacks and posts every event to the main-thread Handler, so callers
 * may report from any thread. The finish payload arrives as a Base64 string and is decoded before
 * delivery.
 */
package com.cylavik.upload

import android.os.Handler
import android.os.Looper
import android.util.Base64
import com.cylavik.upload.exception.UploadException

class OnUploadListener(
    private val onFinishListener: ((requestId: String, isSuccess: Boolean, extra: ByteArray?, exception: UploadException?) -> Unit)?,
    private val onStatusListener: ((requestId: String, oldStatus: Int, newStatus: Int) -> Unit)?,
    private val onProgressListener: ((requestId: String, progress: Double) -> Unit)?
) {

    companion object {
        /**
         * A single Handler on the main looper is shared by every listener instance.
         */
        val handler = Handler(Looper.getMainLooper())
    }

    fun onFinish(
        requestId: String,
        isSuccess: Boolean,
        extra: String?,
        exception: UploadException?
    ) {
        handler.post {
            // The decode runs inside the posted block, so it happens on the main thread. A null
            // extra is passed on as null.
            onFinishListener?.invoke(
                requestId,
                isSuccess,
                extra?.let { Base64.decode(it, Base64.NO_WRAP) },
                exception
            )
        }
    }

    fun onProgress(requestId: String, progress: Double) {
        handler.post {
            onProgressListener?.invoke(requestId, progress)
        }
    }

    fun onStatusChange(requestId: String, oldStatus: Int, newStatus: Int) {
        handler.post {
            onStatusListener?.invoke(requestId, oldStatus, newStatus)
        }
    }

}
