/*
 * Message body that carries a text message plus a list of ActionInfo entries and round-trips
 * through Gson JSON. encode writes this whole object, and decode parses a second instance and
 * copies its two fields onto this one.
 */
package com.velmero.im.entity.msgcontent

import com.velmero.common.entity.ActionInfo
import com.google.gson.Gson
import com.zentezo.im5.sdk.message.model.IM5MsgContent
import com.zentezo.im5.sdk.message.model.MessageTag
import app.log.Logger

@MessageTag(flag = 4, type = TYPE_CONTENT_ACTION)
class ActionContent : IM5MsgContent {

    val TAG = "ActionContent"

    //消息
    var message: String? = null
    //操作列表
    var actionList: ArrayList<ActionInfo>? = null

    override fun decode(contentStr: String?): Boolean {
        try {
            val content = Gson().fromJson(contentStr, ActionContent::class.java)
            content.apply {
                this@ActionContent.message = this.message
                this@ActionContent.actionList = this.actionList
            }
        } catch (e: Exception) {
            Logger.getLogger(TAG).error(e)
        }
        // Returns false whether parsing worked or not. On null or empty input Gson yields null, so
        // the apply throws and is only logged, and the fields keep their previous values.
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
