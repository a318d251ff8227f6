/*
 * Message body describing a recalled message by its id, content and type. Unlike the sibling
 * types, decode reads the JSON with org.json rather than Gson, while encode still writes it with
 * Gson.
 */
package com.velmero.im.entity.msgcontent

import com.google.gson.Gson
import com.zentezo.im5.sdk.message.model.IM5MsgContent
import com.zentezo.im5.sdk.message.model.MessageTag
import app.log.Logger
import org.json.JSONObject

@MessageTag(flag = 5, type = TYPE_CONTENT_REPLENISH)
class ReplenishContent() : IM5MsgContent {

    private val TAG = "ReplenishContent"

    //被撤回的消息的id
    var msgId: String? = null
    //被撤回的消息内容
    var content: String? = null
    //被撤回的消息类型
    var type: Int = 0

    override fun decode(contentStr: String?): Boolean {
        try {
            // optString and optInt fill absent keys with an empty string and 0, so a partial
            // payload still decodes. Invalid JSON throws here and is only logged.
            JSONObject(contentStr).apply {
                this@ReplenishContent.msgId = optString("msgId")
                this@ReplenishContent.content = optString("content")
                this@ReplenishContent.type = optInt("type")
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
        return ""
    }

    override fun encode(): String {
        return Gson().toJson(this)
    }
}
