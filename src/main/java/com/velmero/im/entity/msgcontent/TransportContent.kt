/*
 * Carries a type code and message string as a Gson JSON payload with an empty digest and no extra
 * data; decode copies both fields from a parsed copy.
 */
package com.velmero.im.entity.msgcontent

import com.google.gson.Gson
import com.zentezo.im5.sdk.message.model.IM5MsgContent
import com.zentezo.im5.sdk.message.model.MessageTag
import app.log.Logger

@MessageTag(flag = 4, type = TYPE_CONTENT_TRANSPORT)
class TransportContent : IM5MsgContent {
    private val TAG = "TransportContent"

    var type = 0
    var msg: String? = null

    override fun encode(): String = Gson().toJson(this)

    override fun getExtra(): String = ""

    override fun setExtra(extra: String?) {

    }

    override fun getDigest(): String {
        return ""
    }


    /**
     * Any failure, including a null string, is logged and leaves the fields unchanged. The result
     * is false on every path.
     */
    override fun decode(contentStr: String?): Boolean {
        try {
            val result = Gson().fromJson(contentStr, TransportContent::class.java)
            this.type = result.type
            this.msg = result.msg

        } catch (e: Exception) {
            Logger.getLogger(TAG).error(e)
        }
        return false
    }
}
