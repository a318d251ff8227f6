package com.cylavik.upload.exception

/**
 * 上传异常
 */
class UploadException(val code: Int, message: String?, cause: Exception? = null) : RuntimeException(message, cause)
