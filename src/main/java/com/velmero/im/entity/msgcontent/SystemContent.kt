/*
 * Carries a system message as a list of text segments in JSON: encode writes the whole object with
 * Gson, decode reads a string back keeping only the segment list, and getDigest builds a one-line
 * preview from the segments.
 */
package com.velmero.im.entity.msgcontent

import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.zentezo.im5.sdk.message.model.IM5MsgContent
import com.zentezo.im5.sdk.message.model.MessageTag
import app.log.Logger
import org.json.JSONException

@MessageTag(flag = 3, type = TYPE_CONTENT_SYSTEM)
class SystemContent : IM5MsgContent {
    val TAG = "SystemContent"
    var text: ArrayList<TextContent>? = null

    /**
     * A null string clears text. A parse error is logged and leaves text unchanged. Returns false
     * on every path.
     */
    override fun decode(contentStr: String?): Boolean {
        try {
            val result = Gson().fromJson(contentStr, SystemContent::class.java)
            text = result?.text
        } catch (e: JSONException) {
            Logger.getLogger(TAG).error(e)
        } catch (e: JsonParseException) {
            Logger.getLogger(TAG).error(e)
        }
        return false
    }

    override fun encode(): String = Gson().toJson(this)

    override fun getExtra(): String = ""

    override fun setExtra(extra: String?) {

    }

    /**
     * The first segment with non-empty text is used, so [{text:""},{text:"Hi"}] gives "Hi"; if
     * there is none, the fixed label is returned.
     */
    override fun getDigest(): String = text?.find { item -> !item.text.isNullOrEmpty() }?.text?.toString()
            ?: "系统消息"


    object ContentType {
        const val TEXT = 1
        const val VOICE = 2
        const val IMAGE = 3
        const val LINK = 4
        const val ACTION = 5
    }

    class TextContent {
        var text: String? = null
        var type = 0
        var jumpUrl: String? = null
        var color: String? = null
        var underline = false
        var remoteUrl: String? = null
        var duration = 0
        var thumbnailUrl: String? = null
        var imageWidth = 0
        var imageHeight = 0
    }
}
