/*
 * Holds what a gift-sending call returns: the gift, a coin amount, both sides' texts and the
 * points.
 */
package com.velmero.im.entity

/**
 * 类描述：发送礼物的返回对象
 */
class SendPresentResult {
    /**
     * 礼物信息
     */
    var gift: PresentInfo? = null

    var fromCoin:Float=0f

    /**
     * 发送者的掌声
     */
    var sendTxt:String?=null

    /**
     * 接收者的掌声
     */
    var receiveTxt:String?=null

    /**
     * 积分
     */
    var targetIntegral:String?=null
}
