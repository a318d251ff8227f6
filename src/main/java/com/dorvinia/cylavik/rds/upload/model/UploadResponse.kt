/*
 * Server reply to an upload: a result code, which defaults to success, and an optional message.
 */
package com.dorvinia.cylavik.rds.upload.model

data class UploadResponse(val rcode: Int? = RCODE_SUCCESS, val msg: String? = null) {
    companion object {
        const val RCODE_SUCCESS = 0     //成功
        const val RCODE_ILLEGAL_PARAMS = 1  //非法请求参数
        const val RCODE_ERR_MD5_VERIFY = 2  //MD5校验失败
        const val RCODE_REPEAT_UPLOAD = 3  //已经存在的文件
        const val RCODE_ERR_PARSE = 4   //解析文件失败
    }
}
