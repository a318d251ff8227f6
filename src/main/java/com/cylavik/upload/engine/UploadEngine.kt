package com.cylavik.upload.engine

/**
 * Identifier value for the Qiniu upload engine.
 */
const val ENGINE_QINIU = 0

/**
 * 上传引擎
 */
interface UploadEngine {

    /**
     * 上传文件
     * @param filePath 文件路径
     * @param key 上传key
     * @param token 用于上传的token
     * @param md5 文件的md5
     * @param extra 上传文件的额外信息
     * @param onProgress 上传进度回调
     */
    @Throws(InterruptedException::class)
    fun upload(filePath: String, key: String, token: String, md5: String, extra: String? = null, onProgress: (key: String, percent: Double) -> Unit): EngineResult

    /**
     * 取消请求
     */
    fun cancel(requestId: String)
}
