/*
 * Polls the server for an upload's status and reports the outcome through a callback. Each round
 * waits the given number of seconds on the handler, calls UploadCheckApi.check, and maps the
 * returned code to one of three things: success, an UploadException with one of the CODE_ values
 * below, or another round. callbackMap keeps the latest callback for each requestId, so cancel can
 * reach it while a round is pending. cancelMap flags a cancelled request so that the next round,
 * or a check already in flight, ends without calling back again.
 */
package com.cylavik.upload.domain

import com.cylavik.upload.exception.UploadException
import com.cylavik.upload.util.handler
import com.cylavik.upload.util.postDelay
import app.log.Logger

/**
 * 上传管理域（主要负责上传管理，文件上传）
 */
object UploadDomain {

    /**
     * 上传文件域名
     */
    var url: String = ""
        /**
         * Anyone can read this, but it can only be assigned from inside the same module.
         */
        internal set

    /**
     * 上传回调
     */
    private val callbackMap: HashMap<String, ((Int?, String?, UploadException?) -> Unit)?> by lazy { HashMap<String, ((Int?, String?, UploadException?) -> Unit)?>() }

    /**
     * 取消轮询的请求
     */
    private val cancelMap: HashMap<String, Boolean> by lazy { HashMap<String, Boolean>() }

    /**
     * 取消请求
     */
    fun cancel(requestId: String) {
        // The flag is read both before the next round is scheduled and when a check returns, so a
        // request already in flight stops silently.
        cancelMap[requestId] = true
        // The caller gets null progress and a null url, plus the exception carrying CODE_CANCEL.
        callbackMap[requestId]?.invoke(null, null, UploadException(CODE_CANCEL, "取消查询"))
        callbackMap.remove(requestId)
    }

    /**
     * 轮询上传状态
     * @param requestId 上传请求id
     * @param uploadFileMd5 文件签名
     * @param pullingSecond 轮询一次的间隔时间
     * @param retryCount 重试次数
     * @param responseCallback 回调
     */
    fun pollingUploadResult(
        requestId: String,
        uploadFileMd5: String,
        pullingSecond: Int = 0,
        retryCount: Int = 3,
        responseCallback: (Int?, String?, UploadException?) -> Unit
    ) {
        //退出轮询
        if (cancelMap[requestId] == true) {
            // Taking the flag out here lets the same requestId be polled again later.
            cancelMap.remove(requestId)
            callbackMap.remove(requestId)
            return
        }
        // Every round writes this entry again, so cancel always reaches the callback for the round
        // that is pending.
        callbackMap[requestId] = responseCallback
        // The delay is converted from seconds to milliseconds, so a pullingTime of 2 becomes 2000.
        // The first call defaults to 0, and later rounds use the interval the check returns.
        postDelay(handler, pullingSecond * 1000L) {
            //开始一次轮询请求
            UploadCheckApi.check(requestId, uploadFileMd5) { locData, pullingTime, progress, url ->
                if (cancelMap.remove(requestId) == true) {
                    // The request was cancelled while this check was running; cancel has already
                    // called back, so nothing more is reported.
                    callbackMap.remove(requestId)
                    return@check
                }
                Logger.getLogger("FiUp").info("当前轮询结果：$requestId code:${locData?.code},msg:${locData?.message}")
                when (locData?.code) {
                    // A missing result has a null code, so it is treated as success, the same as
                    // 0.
                    null, 0 -> {
                        //成功
                        callbackMap.remove(requestId)
                        responseCallback.invoke(progress, url, null)
                    }

                    1, 6, 10, 12 -> {
                        //上传失败
                        callbackMap.remove(requestId)
                        responseCallback.invoke(progress, url, UploadException(CODE_REQUEST_ID, locData.message, locData))
                    }

                    in 400..499 -> {
                        //请求遭遇4xx错误
                        callbackMap.remove(requestId)
                        responseCallback.invoke(progress, url, UploadException(CODE_HTTP_ERROR, "请求遭遇${locData.code}错误", locData))
                    }

                    600 -> {
                        //HTTP请求出错
                        callbackMap.remove(requestId)
                        responseCallback.invoke(progress, url, UploadException(CODE_NETWORK_ERROR, "网络请求出错", locData))
                    }

                    // The retry budget is reset to 1 here, whatever it was before.
                    2, 100 -> {
                        //请求重试
                        pollingUploadResult(requestId, uploadFileMd5, pullingTime, 1, responseCallback)
                    }

                    in 500..599, 3, 5, 13 -> {
                        //系统错误，请求重试
                        if (retryCount > 0) {
                            // Passes the remaining retryCount, so with the default of 3, up to
                            // three retries happen.
                            pollingUploadResult(requestId, uploadFileMd5, pullingTime, retryCount - 1, responseCallback)
                        } else {
                            // With the default of 3, rounds run with 2, 1 and then 0, and at 0 the
                            // request fails without locData.
                            callbackMap.remove(requestId)
                            responseCallback.invoke(progress, url, UploadException(CODE_REQUEST_ID, "重试后失败", null))
                        }
                    }

                    4, 11 -> {
                        //需重新上传
                        callbackMap.remove(requestId)
                        // The caller is told to upload the file again instead of polling.
                        responseCallback.invoke(progress, url, UploadException(CODE_RETRY_UPLOAD, null))
                    }

                    else -> {
                        //其他未预估情况
                        Logger.getLogger("FiUp").warn("未知错误 $requestId")
                        callbackMap.remove(requestId)
                        // This branch catches codes outside every listed case, such as 7.
                        responseCallback.invoke(progress, url, UploadException(CODE_UNKNOWN, null))
                    }
                }
            }
        }
    }

    /**
     * CODE_REQUEST_ID covers both a failure reported by the server and retries that ran out.
     */
    const val CODE_REQUEST_ID = 1

    const val CODE_HTTP_ERROR = 2

    const val CODE_RETRY_UPLOAD = 3

    const val CODE_UNKNOWN = 4

    const val CODE_CANCEL = 5

    const val CODE_NETWORK_ERROR = 6

    const val CODE_SUCCESS = 0

}
