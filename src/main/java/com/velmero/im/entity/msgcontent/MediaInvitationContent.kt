/*
 * Invitation message carrying a channel type and channel id, with operationType fixed at
 * INVITATION. decode copies only channelType and channelId, so operationType always stays
 * INVITATION on the receiving instance.
 */
package com.velmero.im.entity.msgcontent

import com.google.gson.Gson
import com.zentezo.im5.sdk.message.model.IM5MsgContent
import com.zentezo.im5.sdk.message.model.MessageTag
import app.log.Logger

@MessageTag(flag = 6, type = TYPE_CONTENT_MEDIA_INVITATION)
class MediaInvitationContent : IM5MsgContent {

    // 仅随消息 JSON 一起序列化
    private val operationType: Int = INVITATION
    var channelType: Int = 0
    var channelId: String = ""

    override fun getDigest(): String {

        return ""
    }

    override fun setExtra(extra: String?) {

    }

    override fun getExtra(): String {

        return ""
    }

    override fun decode(contentStr: String?): Boolean {
        try {
            val content = Gson().fromJson(contentStr, MediaInvitationContent::class.java)
            content.apply {
                this@MediaInvitationContent.channelId = this.channelId
                this@MediaInvitationContent.channelType = this.channelType
            }
        } catch (e: Exception) {
            // TAG here resolves to the package-level constant, because this class declares none of
            // its own.
            Logger.getLogger(TAG).error(e)
        }
        return false
    }

    override fun encode(): String {

        // Gson also writes the private operationType, so the JSON always includes it.
        return Gson().toJson(this)
    }

}
