/*
 * Queues log-file upload tasks and POSTs each file with OkHttp, keeping at most three in flight.
 * upload appends a task, and notifyTaskRunning takes tasks from the list's tail, so the newest
 * goes first. realUpload checks the file, builds the request and enqueues it. Replies arrive on
 * OkHttp's threads, where success clears the shared failure count and doOnUploadFail retries,
 * parks or requeues a failed task. Each freed slot runs notifyTaskRunning again, which keeps the
 * list draining.
 */
package com.dorvinia.cylavik.rds.upload

import com.dorvinia.cylavik.rds.RDSAgent
import com.dorvinia.cylavik.rds.upload.model.UploadResponse
import com.dorvinia.cylavik.rds.util.d
import com.dorvinia.cylavik.rds.util.fileToMD5
import com.dorvinia.cylavik.rds.util.gson
import com.dorvinia.cylavik.rds.util.i
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.Response
import okhttp3.internal.connection.RealCall
import java.io.IOException
import java.util.LinkedList
import java.util.NoSuchElementException
import java.util.concurrent.atomic.AtomicInteger

/**
 * 日志上传类，上传逻辑都统一在此类，配置信息都由此类读取
 */
class RDSSender {
    /**
     * Cap on concurrent uploads, checked against runningTask before a task is taken.
     */
    private val maxRunningTask = 3
    //本类持有的 client
    private val client = OkHttpClient()
    //任务链表
    private val nextTaskList = LinkedList<UploadTask>()
    //失败的任务列表
    private val overFailList = LinkedList<UploadTask>()
    /**
     * Slots in use: incremented when a task is taken and decremented when it succeeds, fails a
     * local check or is given up on, but not between retries.
     */
    private val runningTask = AtomicInteger(0)

    /**
     * Consecutive failures across all tasks; any successful response resets it to zero.
     */
    private var totalFailTime = 0

    var onUploadCallback: OnUploadCallback? = null

    /**
     * The header, file and MD5 checks each free the slot and report failure before any request is
     * sent.
     */
    private fun realUpload(task: UploadTask) {
        val rdsInfo = task.rdsFile.getHeaderContent()
        if (rdsInfo.isNullOrEmpty()) {
            releaseTaskRunning()
            i("upload ------ 头文件信息读取失败：${task.rdsFile}")
            onUploadCallback?.onFailure(task, "头文件信息读取失败")
            return
        }
        val file = task.rdsFile.logFile
        if (!file.exists() || file.length() <= 0) {
            i("upload ------ 文件为空：${task.rdsFile}")
            releaseTaskRunning()
            onUploadCallback?.onFailure(task, "文件为空")
            return
        }
        val md5 = fileToMD5(file.path)
        if (md5.isNullOrEmpty()) {
            i("upload ------ 文件 MD5 信息读取失败：${task.rdsFile}")
            releaseTaskRunning()
            onUploadCallback?.onFailure(task, "文件 MD5 信息读取失败")
            return
        }

        val requestBuilder = Request.Builder()
        requestBuilder.addHeader("Content-Type", "application/octet-stream")
        requestBuilder.addHeader("RDSInfo", rdsInfo)
        requestBuilder.addHeader("RDSMD5", md5)
        requestBuilder.method("POST", file.asRequestBody("application/octet-stream".toMediaTypeOrNull()))
        requestBuilder.url("${RDSAgent.instance.rdsConfig?.host}/v2/postArchive")
        val request = requestBuilder.build()
        d("upload ------\n rdsInfo:$rdsInfo\n rdsmd5:$md5\n file:${file.name}")
        val call = client.newCall(request) as RealCall
        val realUploadCallback = object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                doOnUploadFail(task, e.message)
            }

            override fun onResponse(call: Call, response: Response) {
                if (!response.isSuccessful) {
                    response.close()
                    doOnUploadFail(task, response.message)
                } else {
                    val json = response.body?.string()
                    d("上传返回：$json")
                    val resp = gson.fromJson(json, UploadResponse::class.java)
                    // Codes 0 and 3 both count as success, so a repeat upload is not retried.
                    if (resp.rcode in arrayOf(UploadResponse.RCODE_SUCCESS, UploadResponse.RCODE_REPEAT_UPLOAD)) {
                        // Holding the sender's lock keeps this reset and release in step with
                        // doOnUploadFail, which holds the same lock.
                        synchronized(this@RDSSender) {
                            totalFailTime = 0
                            releaseTaskRunning()
                        }
                        onUploadCallback?.onSuccess(task)
                    } else {
                        doOnUploadFail(task, resp.msg)
                    }
                }
            }
        }
        call.enqueue(realUploadCallback)
    }

    @Synchronized
    private fun doOnUploadFail(task: UploadTask, errMsg: String?) {
        totalFailTime++
        if (totalFailTime > RDSAgent.instance.rdsConfig?.totalRetryTime ?: 3) {
            nextTaskList.addFirst(task)
            releaseTaskRunning(false)
        } else {
            // With the default of 2, a task is resent twice (three attempts in all) while keeping
            // its slot; after that it goes to overFailList and the slot is freed.
            if (task.retryTime < RDSAgent.instance.rdsConfig?.singleRetryTime ?: 2) {
                task.retryTime++
                realUpload(task)
            } else {
                releaseTaskRunning()
                overFailList.add(task)
            }
        }
        // Reported for every failure, including ones that will be retried.
        onUploadCallback?.onFailure(task, errMsg)
        i("upload ------ 上传失败，${task.rdsFile}，重试次数${task.retryTime}，总失败次数$totalFailTime，当前执行的任务个数：$runningTask")
    }

    private fun notifyTaskRunning() {
        // Example: queuing A and then B gives [A, B], and removeLast starts B before A.
        while (runningTask.get() < maxRunningTask && nextTaskList.isNotEmpty()) {
            try {
                val task = nextTaskList.removeLast()
                runningTask.incrementAndGet()
                realUpload(task)
            } catch (t: Exception) {
                // An empty list ends the loop; any other error frees the slot just claimed and
                // moves on to the next task.
                if (t !is NoSuchElementException) {
                    releaseTaskRunning()
                    continue
                }
                break
            }
        }
    }

    /**
     * Passing false frees a slot without pulling more work from the list.
     */
    private fun releaseTaskRunning(notifyOtherTask: Boolean = true) {
        runningTask.decrementAndGet()
        if (notifyOtherTask) {
            notifyTaskRunning()
        }
    }

    @Synchronized
    fun upload(task: UploadTask?) {
        task?.let {
            nextTaskList.add(it)
            notifyTaskRunning()
        }
    }
}
