/*
 * Holds a system tip as a type code and text, round-tripped through Gson JSON, and uses the text
 * or a fixed label as its digest.
 */
package com.velmero.im.entity.msgcontent

import com.google.gson.Gson
import com.zentezo.im5.sdk.message.model.IM5MsgContent
import com.zentezo.im5.sdk.message.model.MessageTag
import app.log.Logger

@MessageTag(flag = 3, type = TYPE_CONTENT_SYSTEM_TIPS)
class SystemTipsContent : IM5MsgContent {
    val TAG = "SystemTipsContent"

    var type = 0
    var text: String? = null

    /**
     * A null string makes Gson return null, so reading result.type throws. That and any parse
     * error are caught and logged, and both fields keep their old values.
     */
    override fun decode(contentStr: String?): Boolean {
        try {
            val result = Gson().fromJson(contentStr, SystemTipsContent::class.java)
            this.type = result.type
            this.text = result.text
        } catch (e: Exception) {
            Logger.getLogger(TAG).error(e)
        }
        return false
    }

    override fun encode(): String = Gson().toJson(this)

    override fun getExtra(): String = ""

    override fun setExtra(extra: String?) {

    }

    override fun getDigest(): String {
        return if (text.isNullOrEmpty()) {
            "系统提示消息"
        } else {
            text.toString()
        }
    }
}
