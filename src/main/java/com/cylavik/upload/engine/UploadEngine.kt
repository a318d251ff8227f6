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
     * @param requestId 请求id，cancel 用它取消
     * @param filePath 文件路径
     * @param md5 文件的md5
     * @param token 用于上传的token
     * @param key 上传key
     * @param onProgress 上传进度回调
     */
    @Throws(InterruptedException::class)
    fun upload(requestId: String, filePath: String, md5: String, token: String, key: String? = null, onProgress: (requestId: String, percent: Double) -> Unit): EngineResult

    /**
     * 取消请求
     */
    fun cancel(requestId: String)
}
