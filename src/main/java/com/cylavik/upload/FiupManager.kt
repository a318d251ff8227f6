/*
 * Runs file uploads one at a time on a single dispatcher thread. Each session is first uploaded
 * through an engine, then the upload domain is polled for its result, and the outcome reaches the
 * session's listener through onProgress and onFinish. Sessions enter through add, or from storage
 * after init; enqueue puts each one in a map keyed by requestId and in a priority queue that the
 * dispatcher drains. Every status change goes through setStatusAndRestore, which saves live
 * sessions and deletes ended ones so a restarted process can resume them. init must run first,
 * because the storage calls read the shared context with a non-null assertion.
 */
package com.cylavik.upload

import android.content.Context
import app.log.Logger
import com.cylavik.upload.domain.UploadDomain
import com.cylavik.upload.engine.UploadEngine
import com.cylavik.upload.engine.impl.QiNiuUploadEngine
import com.cylavik.upload.exception.UploadException
import com.cylavik.upload.restore.SessionStorage
import com.cylavik.upload.restore.SessionStorageImpl
import com.cylavik.upload.util.fileToMD5
import com.dorvinia.cylavik.rds.RdsAgentFactory
import com.dorvinia.cylavik.rds.RdsParam
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors
import java.util.concurrent.PriorityBlockingQueue

/**
 * Set only by init. Every storage call asserts it is non-null, so using add or enqueue before init
 * throws NullPointerException.
 */
var context: Context? = null

object FiupManager {
    const val TAG = "FiUp"
    /**
     * Started by the first enqueue. It then runs forever, taking sessions from sessionQueue.
     */
    val dispatcher = Dispatcher()

    /**
     * Runs the restore from storage and the queue removals from cancel off the caller's thread,
     * one task at a time.
     */
    private val queueExecutor by lazy {
        Executors.newSingleThreadExecutor()
    }
    /**
     * Read by cancel to find a session by requestId. Nothing in this object ever removes an entry.
     */
    private val sessionMap: ConcurrentHashMap<String, FiupSession> by lazy {
        ConcurrentHashMap()
    }
    /**
     * The order in which sessions are taken comes from how FiupSession compares. take blocks the
     * dispatcher while the queue is empty.
     */
    private val sessionQueue by lazy {
        PriorityBlockingQueue<FiupSession>()
    }

    private val sessionStorage: SessionStorage = SessionStorageImpl
    /**
     * These codes travel in the UploadException given to onFinish. CODE_CANCEL is also matched
     * against the engine's result code.
     */
    const val CODE_SUCCESS = 0
    const val CODE_FILE_ERROR = 1
    const val CODE_TIMEOUT = 2
    const val CODE_CANCEL = 3
    const val CODE_VERIFY_ERROR = 4
    const val CODE_NEED_RETRY = 5
    const val CODE_HTTP_ERROR = 6
    const val CODE_NETWORK = 7
    const val CODE_UNKNOWN = 8
    const val CODE_EXCEPTION = 9

    /**
     * The when has only an else branch, so every session gets QiNiuUploadEngine whatever its
     * engine field holds.
     */
    private fun getEngine(session: FiupSession): UploadEngine {
        return when (session.engine) {
            else -> QiNiuUploadEngine
        }
    }

    /**
     * Ended statuses delete the stored record, so the next init does not restore them. Every other
     * status is written, so the session can resume where it stopped.
     */
    private fun setStatusAndRestore(session: FiupSession, status: Int) {
        session.status = status
        // 4、6、7、8 为结束状态，从本地移除，其余状态保存到本地
        if (status == STATUS_UPLOAD_ERROR
            || status == STATUS_CHECK_SUCCESS
            || status == STATUS_CHECK_ERROR
            || status == STATUS_CANCELED
        ) {
            sessionStorage.remove(context!!, session)
        } else {
            sessionStorage.saveOrUpdate(context!!, session)
        }
    }

    internal fun add(session: FiupSession) {
        // Status is reset to 1, so the dispatcher runs the upload step again.
        session.status = STATUS_WAITING
        enqueue(session)
    }

    // Restored sessions keep their saved status, so 3 and 5 resume at polling.
    private fun enqueue(session: FiupSession) {
        this.sessionMap[session.requestId] = session
        this.sessionQueue.add(session)
        // Only the first enqueue finds the thread in state NEW and starts it. Later calls just add
        // to the queue.
        if (this.dispatcher.state == Thread.State.NEW) {
            this.dispatcher.start()
        }
        // 存储到本地
        sessionStorage.saveOrUpdate(context!!, session)

        Logger.tag(TAG).info("加入任务：$session")
    }

    fun cancel(requestId: String?) {
        // An unknown requestId returns without doing anything.
        val session = sessionMap[requestId] ?: return
        // 已经结束的任务直接返回
        if (session.status in arrayOf(STATUS_CHECK_ERROR, STATUS_CHECK_SUCCESS, STATUS_UPLOAD_ERROR, STATUS_CANCELED)) {
            Logger.tag(TAG).debug("cancel on a finished session: $requestId")
            return
        }
        // The flag is set before the engine and polling are stopped. Progress callbacks that
        // arrive meanwhile are then dropped, and poll callbacks report CODE_CANCEL.
        session.isCancel = true
        val engine = getEngine(session)
        engine.cancel(session.requestId)
        // 取消Domain轮询
        UploadDomain.cancel(session.requestId)

        // Removal runs later on queueExecutor, so the dispatcher may still take this session. By
        // then its status has already been changed on the line below.
        queueExecutor.execute {
            sessionQueue.remove(session)
        }
        setStatusAndRestore(session, STATUS_CANCELED)
    }

    /**
     * The restore runs on queueExecutor, so init returns before the restored sessions are queued.
     * A null url becomes an empty string.
     */
    fun init(context: Context, url: String?) {
        com.cylavik.upload.context = context
        UploadDomain.url = url ?: ""
        queueExecutor.execute {
            val restore = sessionStorage.restore(context)
            restore.forEach {
                enqueue(it)
            }
        }
    }

    class Dispatcher : Thread("upload_dispatcher") {
        override fun run() {
            var session: FiupSession?
            do {
                // take blocks until a session is queued, so the endless loop waits rather than
                // spins. take does not return null.
                session = sessionQueue.take()
                if (session != null) {
                    Logger.tag(TAG).info("开始处理任务：$session")
                    try {
                        uploadAndCheckResponse(session)
                    } catch (e: Exception) {
                        // Any exception, such as the NullPointerException from a null path, ends
                        // the session as an upload error and reports CODE_EXCEPTION. The loop then
                        // moves on to the next session.
                        setStatusAndRestore(session, STATUS_UPLOAD_ERROR)
                        Logger.tag(TAG).error(e, "捕捉到错误：" + session.requestId)
                        session.onUploadListener?.onFinish(
                            session.requestId, false, null,
                            UploadException(CODE_EXCEPTION, "捕捉到错误", e)
                        )
                    }
                }
            } while (true)
        }

        private fun uploadAndCheckResponse(session: FiupSession) {
            val onUploadListener = session.onUploadListener
            val requestId = session.requestId
            // A waiting session moves to UPLOAD and is saved before work starts. If the upload is
            // interrupted, the restored session goes back through engineUpload.
            if (session.status == STATUS_WAITING) {
                setStatusAndRestore(session, STATUS_UPLOAD)
            }
            when (session.status) {
                STATUS_UPLOAD -> {
                    engineUpload(session, requestId, onUploadListener)
                }
                STATUS_UPLOAD_SUCCESS, STATUS_CHECK -> {
                    pollingResult(session, onUploadListener, requestId)
                }
                else -> {
                    sessionStorage.remove(context!!, session);
                }
            }
        }

        private fun engineUpload(
            session: FiupSession,
            requestId: String,
            listener: OnUploadListener?
        ) {
            // The hash is kept on the session because pollingResult sends it to the domain.
            val md5 = fileToMD5(session.path!!)
            if (md5 == null) {
                setStatusAndRestore(session, STATUS_UPLOAD_ERROR)
                Logger.tag(TAG).error("文件md5计算失败：${session.requestId}")
                listener?.onFinish(
                    requestId,
                    false,
                    null,
                    UploadException(CODE_FILE_ERROR, "文件md5计算失败")
                )
                return
            }
            session.md5 = md5
            // The engine returns its result directly, so the dispatcher stays on this session
            // until the upload ends.
            val result =
                getEngine(session).upload(
                    requestId,
                    session.path,
                    md5,
                    session.token ?: "",
                    session.info
                ) { _, percent ->
                    if (!session.isCancel) {
                        // Progress stops reaching the listener once cancel has set isCancel.
                        listener?.onProgress(requestId, percent)
                    }
                }

            when (result.success) {
                true -> {
                    setStatusAndRestore(session, STATUS_UPLOAD_SUCCESS)
                    Logger.tag(TAG).info("第一阶段上传成功：${session.requestId}")
                    // Posts an event with errType 0. On this success path errCode is the code of
                    // any exception in the result, or -1 when there is none.
                    RdsAgentFactory.getRdsAgent().postEvent("") {
                        RdsParam.create(
                            "transactionId",
                            session.requestId
                        )
                            .put("uploadId", session.requestId)
                            .put("errType", 0)
                            .put("errCode", result.exception?.code ?: -1)
                            .put("errMsg", result.exception?.message)
                    }
                    // Polling runs right away on the same thread, without going back to the queue.
                    pollingResult(session, listener, requestId)
                }
                false -> {
                    // A result with CODE_CANCEL stores status 8, and any other failure stores 4.
                    // The listener then gets the engine's code, or -1 if the result carries no
                    // exception.
                    setStatusAndRestore(
                        session,
                        if (result.exception?.code == CODE_CANCEL)
                            8
                        else 4
                    )
                    Logger.tag(TAG).error("上传失败：${session.requestId}, ${result.exception?.message}")
                    listener?.onFinish(
                        requestId,
                        false,
                        null,
                        UploadException(
                            result.exception?.code ?: -1,
                            result.exception?.message,
                            result.exception
                        )
                    )
                }
            }
        }

        private fun pollingResult(
            session: FiupSession,
            listener: OnUploadListener?,
            requestId: String
        ) {
            // CHECK is saved before polling, so a restart resumes at polling and not at upload.
            setStatusAndRestore(session, STATUS_CHECK)
            // If md5 was never set on this session, an empty string is sent instead.
            UploadDomain.pollingUploadResult(requestId, session.md5 ?: "") { domainCode,
                                                                             url, e ->
                val code = e?.code
                val message = e?.message
                // The status is not changed here because cancel already set it. The listener still
                // gets an onFinish with CODE_CANCEL.
                if (session.isCancel) {
                    Logger.tag(TAG).warn("取消轮询：${session.requestId}")
                    listener?.onFinish(
                        requestId,
                        false,
                        url,
                        UploadException(CODE_CANCEL, message, e)
                    )
                    return@pollingUploadResult
                }

                when (code) {
                    // A callback with no exception code counts as a confirmed upload.
                    null -> {
                        setStatusAndRestore(session, STATUS_CHECK_SUCCESS)
                        Logger.tag(TAG).info("上传并轮询成功：${session.requestId}")
                        listener?.onFinish(requestId, true, url, null)
                    }
                    UploadDomain.CODE_RETRY_UPLOAD -> {
                        // session.retry() is called only while retryTime is zero or below, and
                        // this branch sends no onFinish. Once retryTime is positive, the same
                        // domain code ends the session as CHECK_ERROR with CODE_NEED_RETRY.
                        if (session.retryTime <= 0) {
                            session.retry()
                        } else {
                            setStatusAndRestore(
                                session,
                                STATUS_CHECK_ERROR
                            )
                            Logger.tag(TAG).warn("查询结果为：重试失败 ${session.requestId}")
                            listener?.onFinish(
                                requestId,
                                false,
                                url,
                                UploadException(CODE_NEED_RETRY, "上传失败", e)
                            )
                        }
                    }
                    // Each remaining domain code ends the session as CHECK_ERROR; they differ only
                    // in the code given to the listener. CODE_REQUEST_ID gives CODE_NEED_RETRY,
                    // CODE_HTTP_ERROR gives CODE_HTTP_ERROR, and CODE_NETWORK_ERROR gives
                    // CODE_NETWORK.
                    UploadDomain.CODE_REQUEST_ID -> {
                        setStatusAndRestore(
                            session,
                            STATUS_CHECK_ERROR
                        )
                        Logger.tag(TAG).warn("查询结果为：上传失败，需要重试 ${session.requestId}")
                        listener?.onFinish(
                            requestId,
                            false,
                            url,
                            UploadException(CODE_NEED_RETRY, "上传失败，需要重试", e)
                        )
                    }
                    UploadDomain.CODE_HTTP_ERROR -> {
                        setStatusAndRestore(
                            session,
                            STATUS_CHECK_ERROR
                        )
                        Logger.tag(TAG).warn("查询结果为：HTTP错误 ${session.requestId}")
                        listener?.onFinish(
                            requestId,
                            false,
                            url,
                            UploadException(CODE_HTTP_ERROR, message, e)
                        )
                    }
                    UploadDomain.CODE_NETWORK_ERROR -> {
                        setStatusAndRestore(
                            session,
                            STATUS_CHECK_ERROR
                        )
                        Logger.tag(TAG).warn("查询结果为：网络错误 ${session.requestId}")
                        listener?.onFinish(
                            requestId,
                            false,
                            url,
                            UploadException(CODE_NETWORK, message, e)
                        )
                    }
                    else -> {
                        // Any domain code not listed above is reported as CODE_UNKNOWN, and the
                        // domain's message is passed through.
                        setStatusAndRestore(
                            session,
                            STATUS_CHECK_ERROR
                        )
                        Logger.tag(TAG).warn("查询结果为：未知错误 ${session.requestId}")
                        listener?.onFinish(
                            requestId,
                            false,
                            url,
                            UploadException(CODE_UNKNOWN, message, e)
                        )
                    }
                }
            }
        }
    }
}
