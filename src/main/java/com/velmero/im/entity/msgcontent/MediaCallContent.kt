/*
 * Audio or video call record message holding the operation type, channel type and id, creator,
 * duration and text. All of it moves through Gson JSON, with decode copying every field from a
 * parsed instance.
 */
package com.velmero.im.entity.msgcontent

import com.google.gson.Gson
import com.zentezo.im5.sdk.message.model.IM5MsgContent
import com.zentezo.im5.sdk.message.model.MessageTag
import app.log.Logger

@MessageTag(flag = 1, type = TYPE_CONTENT_MEDIA_CALL)
class MediaCallContent : IM5MsgContent {

    private val TAG = "MediaCallContent"

    /**
     * Holds one of the operation constants such as INVITATION or HANGUP. 0 is the unset default.
     */
    var operationType: Int = 0
    var channelType: Int = 0
    var channelId: String? = null
    var channelCreator: String? = null
    /**
     * Nullable, so a payload without a duration leaves it null instead of 0.
     */
    var duration: Int? = null
    var message: String? = null

    override fun getDigest(): String {
        // Only channelType 2 gives the video label. 0, 1 or any other value gives the voice label.
        return if(channelType == 2) { "[视频通话]" } else {"[语音通话]"}
    }

    override fun setExtra(extra: String?) {}

    override fun getExtra(): String {
        return ""
    }

    override fun decode(contentStr: String?): Boolean {
        try {
            val content = Gson().fromJson(contentStr, MediaCallContent::class.java)
            content.apply {
                this@MediaCallContent.operationType = this.operationType
                this@MediaCallContent.channelType = this.channelType
                this@MediaCallContent.channelId = this.channelId
                this@MediaCallContent.channelCreator = this.channelCreator
                this@MediaCallContent.duration = this.duration
                this@MediaCallContent.message = this.message
            }
        }catch (e: Exception){
            Logger.getLogger(TAG).error(e)
        }
        return false
    }

    override fun encode(): String {
        return Gson().toJson(this)
    }
}
