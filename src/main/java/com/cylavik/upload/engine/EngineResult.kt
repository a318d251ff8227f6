package com.cylavik.upload.engine

import com.cylavik.upload.exception.UploadException

/**
 * 上传结果
 */
data class EngineResult(

    /**
     * 是否成功
     */
    val success: Boolean,

    /**
     * 失败的异常信息
     */
    val exception: UploadException?
)
