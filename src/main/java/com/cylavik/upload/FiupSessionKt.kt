/*
 * Integer status codes for a session, from new and waiting through upload, then the optional
 * review results, to canceled.
 */
package com.cylavik.upload

/**
 * 等待队列
 */
const val STATUS_NEW = 0
const val STATUS_WAITING = 1
const val STATUS_UPLOAD = 2
/**
 * 上传完成
 */
const val STATUS_UPLOAD_SUCCESS = 3
const val STATUS_UPLOAD_ERROR = 4
/**
 * 上传完成审核, 可选状态
 */
const val STATUS_CHECK = 5
const val STATUS_CHECK_SUCCESS = 6
const val STATUS_CHECK_ERROR = 7
/**
 * 取消状态
 */
const val STATUS_CANCELED = 8
