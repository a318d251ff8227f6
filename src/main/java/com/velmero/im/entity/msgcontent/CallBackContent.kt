/*
 * Message body for a callback about an earlier message, holding the callback result and the
 * original message's type and raw content. Gson handles both directions, with decode copying the
 * two nested objects from a parsed copy. The digest is built from the original message rather than
 * from the callback itself.
 */
package com.velmero.im.entity.msgcontent

import com.google.gson.Gson
import com.zentezo.im5.sdk.message.model.IM5MsgContent
import com.zentezo.im5.sdk.message.model.MessageTag
import com.zentezo.im5.sdk.utils.IM5MsgUtils
import app.log.Logger

@MessageTag(flag = 4, type = TYPE_CONTENT_CALL_BACK)
class CallBackContent : IM5MsgContent {
    private val TAG = "CallBackMessage"

    var callBackMessage: CallBackMessage? = null
    var originMessage: OriginMessage? = null

    override fun decode(contentStr: String?): Boolean {
        try {
            val content = Gson().fromJson(contentStr, CallBackContent::class.java)
            content.apply {
                this@CallBackContent.callBackMessage = this.callBackMessage
                this@CallBackContent.originMessage = this.originMessage
            }
        } catch (e: Exception) {
            Logger.getLogger(TAG).error(e)
        }
        return false
    }

    override fun getExtra(): String {
        return ""
    }

    override fun setExtra(extra: String?) {
    }

    override fun getDigest(): String {
        if (originMessage == null) {
            return "[回调消息]"
        }
        // The stored type and content go back through the SDK decoder to rebuild the original
        // content object, so the digest matches what that message would show. With no original
        // message, a fixed placeholder is used instead.
        val msgContent = IM5MsgUtils.decode(originMessage!!.type, originMessage!!.content)
        return msgContent.digest
    }

    override fun encode(): String {
        return Gson().toJson(this)
    }

    class OriginMessage {
        // 被回调的消息的消息类型
        var type: Int = 0
        // 被回调的消息的消息体
        var content: String? = null
    }

    class CallBackMessage {

        var callbackMsg: String? = null
        var callbackCode: Int = 0
        var msgId: String? = null
    }
}
