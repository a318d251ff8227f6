/*
 * Represents one file upload request. The Builder collects the request id, token, path or file,
 * priority, engine type and callbacks. enqueue then builds the session, attaches an
 * OnUploadListener that wraps the callbacks, and calls upload(). upload() checks the file and
 * passes the session to FiupManager, or reports failure through onFinish without queuing it.
 * Sessions compare by priority first and then by a creation counter shared by all builders. Every
 * status assignment is reported to the listener.
 */
package com.cylavik.upload

import com.cylavik.upload.exception.UploadException
import java.io.File

/**
 *
 * FIUP 上传单元
 */
class FiupSession private constructor(
    val requestId: String,
    val path: String?,
    val token: String?,
    val info: String? = null,
    internal val engine: Int,
    val priority: Int?,
    private val order: Int
) : Comparable<FiupSession> {

    @Transient
    internal var onUploadListener: OnUploadListener? = null

    internal var md5: String? = null

    var isCancel: Boolean = false
        internal set

    /**
     * The setter captures the old value before assigning and always reports, even when the status
     * is unchanged; for example, STATUS_NEW to STATUS_WAITING reports (requestId, 0, 1).
     */
    var status: Int = STATUS_NEW
        internal set(status) {
            val old = field
            field = status
            onUploadListener?.onStatusChange(requestId, old, status)
        }

    @Transient
    internal var retryTime: Int = 0

    /**
     * The checks run in this order: null path, file not present, zero length. Each failure reports
     * code 1 and returns the session without queuing it.
     */
    private fun upload(): FiupSession {
        if (path == null) {
            onUploadListener?.onFinish(requestId, false, null, UploadException(1, "文件路径为空"))
            return this
        }

        val file = File(path)

        if (!file.exists()) {
            onUploadListener?.onFinish(requestId, false, null, UploadException(1, "文件不存在"))
            return this
        }

        if (file.length() == 0L) {
            onUploadListener?.onFinish(requestId, false, null, UploadException(1, "文件为空"))
            return this
        }

        FiupManager.add(this)
        return this
    }

    fun cancel() {
        isCancel = true
        FiupManager.cancel(requestId)
    }

    /**
     * 优先级
     */
    override fun compareTo(other: FiupSession): Int {
        // A null priority counts as 0, so null against 2 compares 0 with 2 and gives a negative
        // result. Only equal priorities fall through to the creation order.
        val last = priority ?: 0
        val otherLast = other.priority ?: 0
        val comparePriority = (last).compareTo(otherLast)
        return if (comparePriority == 0) {
            order.compareTo(other.order)
        } else {
            comparePriority
        }
    }

    /**
     * Retrying runs the file checks again, so a file deleted since the last attempt ends in an
     * onFinish error instead of being queued.
     */
    internal fun retry() {
        retryTime += 1
        upload()
    }

    override fun toString(): String {
        return "requestId: $requestId, token: $token, path: $path"
    }

    class Builder(
        private val requestId: String,
        private val onFinishListener: (requestId: String, isSuccess: Boolean, extra: ByteArray?, exception: UploadException?) -> Unit
    ) {
        private var engineType = 0

        private var onProgressListener: ((requestId: String, progress: Double) -> Unit)? = null
        private var onStatusListener: ((requestId: String, oldStatus: Int, newStatus: Int) -> Unit)? = null

        private var token: String? = null
        private var filePath: String? = null
        private var file: File? = null
        private var priority: Int? = null
        private var name: String? = null

        fun token(token: String?): Builder {
            this.token = token
            return this
        }

        fun path(path: String?): Builder {
            this.filePath = path
            return this
        }

        fun file(file: File?): Builder {
            this.file = file
            return this
        }

        fun priority(priority: Int): Builder {
            this.priority = priority
            return this
        }

        fun name(name: String?): Builder {
            this.name = name
            return this
        }

        fun engineType(engineType: Int): Builder {
            this.engineType = engineType
            return this
        }

        fun progressListener(onProgressListener: ((requestId: String, progress: Double) -> Unit)?): Builder {
            this.onProgressListener = onProgressListener
            return this
        }

        fun statusListener(onStatusListener: ((requestId: String, oldStatus: Int, newStatus: Int) -> Unit)?): Builder {
            this.onStatusListener = onStatusListener
            return this
        }

        fun enqueue(): FiupSession {
            // An explicit path takes precedence over the file; if both are null, upload() reports
            // "文件路径为空".
            val filePath = filePath ?: file?.path
            return FiupSession(
                requestId,
                filePath,
                token,
                name ?: requestId,
                engineType,
                priority,
                order++
            ).apply {
                // The listener is attached before upload() so that validation failures inside it
                // can be reported.
                onUploadListener = OnUploadListener(
                    onFinishListener = onFinishListener,
                    onStatusListener = onStatusListener,
                    onProgressListener = onProgressListener
                )
            }.upload()
        }

        private companion object {
            var order: Int = 0
        }
    }

}
