/*
 * Minimal message body with a single integer operationType. It is encoded by Gson and decoded by
 * copying that field from a parsed copy, and its digest is empty.
 */
package com.velmero.im.entity.msgcontent

import com.google.gson.Gson
import com.zentezo.im5.sdk.message.model.IM5MsgContent
import com.zentezo.im5.sdk.message.model.MessageTag
import app.log.Logger

@MessageTag(flag = 4, type = TYPE_CONTENT_OPERATION)
class OperationContent : IM5MsgContent {

    private val TAG = "OperationContent"

    var operationType: Int = 0

    override fun decode(contentStr: String?): Boolean {
        try {
            Gson().fromJson(contentStr, OperationContent::class.java).apply {
                this@OperationContent.operationType = this.operationType
            }
        } catch (e: Exception) {
            Logger.getLogger(TAG).error(e)
        }
        // Always returns false. If contentStr is null or not valid JSON, the error is logged and
        // operationType keeps its old value.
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
