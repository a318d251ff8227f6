package com.velmero.im.entity.msgcontent

//回调消息
const val TYPE_CONTENT_CALL_BACK = 10003
//发送礼物
const val TYPE_CONTENT_PRESENT = 10004
//音视频通话消息
const val TYPE_CONTENT_MEDIA_CALL = 10005
//操作消息
const val TYPE_CONTENT_OPERATION = 10008
//动作消息
const val TYPE_CONTENT_ACTION = 10009
//系统消息提示
const val TYPE_CONTENT_SYSTEM_TIPS = 10010
//系统消息
const val TYPE_CONTENT_SYSTEM = 10011

//透传消息
const val TYPE_CONTENT_TRANSPORT = 10012

//红包消息
const val TYPE_CONTENT_ENVELOP = 10013

//打招呼消息  文本消息
const val TYPE_CONTENT_SAY_HELLO = 10014

//音视频通知消息
const val TYPE_CONTENT_MEDIA_INVITATION = 10015

//补充消息（补充撤回消息本身）
const val TYPE_CONTENT_REPLENISH = 10002
