package com.velmero.im.entity.msgcontent

/**
 * 操作类型
 */
//音视频邀请
const val INVITATION = 1
//忙线
const val BUSY = 2
//取消邀请
const val CANCEL = 3
//未响应
const val NOT_RESPONSE = 4
//拒绝接听
const val REJECT = 5
//取消挂断
const val HANGUP = 6
//失败
const val FAILED = -1
