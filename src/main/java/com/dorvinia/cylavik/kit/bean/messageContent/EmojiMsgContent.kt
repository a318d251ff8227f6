/*
 * Holds the body of an emoji chat message for the IM5 message layer, registered through MessageTag
 * under the emoji type id. encode turns the fields into a JSON string and decode reads the same
 * keys back. getDigest gives the preview text, and extraValue is reached only through getExtra and
 * setExtra. The secondary constructors cover a text-only form and an image form with an id and
 * size.
 */
package com.dorvinia.cylavik.kit.bean.messageContent

import android.text.TextUtils
import com.zentezo.im5.sdk.message.model.IM5MsgContent
import com.zentezo.im5.sdk.message.model.MessageTag
import app.log.backend.QueuedLogger
import app.log.Logger
import org.json.JSONException
import org.json.JSONObject

@MessageTag(flag = 3, type = com.dorvinia.cylavik.kit.bean.messageContent.MessageType.TYPE_CONTENT_EMOJI)
class EmojiMsgContent : IM5MsgContent {
    private var extraValue: String? = null

    var imageId: String? = null
    var textContent: String? = null
    var emojiType = 0
    var emojiCode: String? = null
    var imageUrl: String? = null
    var width = 0
    var height = 0

    override fun decode(contentStr: String?): Boolean {
        try {
            // A null or empty string returns before any parsing, leaving every field unchanged.
            if (contentStr == null || contentStr.isEmpty()) return false
            val jsonObject = JSONObject(contentStr)
            // The opt readers fill in defaults for missing keys: 0 for the numbers and "" for the
            // strings. So {"imageId":"a"} leaves emojiType 0 and textContent "".
            emojiType = jsonObject.optInt("emojiType")
            textContent = jsonObject.optString("textContent")
            emojiCode = jsonObject.optString("emojiCode")
            imageUrl = jsonObject.optString("imageUrl")
            imageId = jsonObject.optString("imageId")
            width = jsonObject.optInt("width")
            height = jsonObject.optInt("height")
            // In JSON the extra text is stored under the key "extra", not under the field's name.
            extraValue = jsonObject.optString("extra")
        } catch (e: JSONException) {
            (Logger.tag("IM5Kit") as QueuedLogger).error(e)
        }
        return false
    }

    override fun encode(): String {
        val jsonObject = JSONObject()
        try {
            // emojiType, width and height are always written, while string fields are written only
            // when non-empty. An empty string therefore travels as a missing key and decodes back
            // as "".
            jsonObject.put("emojiType", emojiType)
            if (!TextUtils.isEmpty(textContent)) {
                jsonObject.put("textContent", textContent)
            }
            if (!TextUtils.isEmpty(emojiCode)) {
                jsonObject.put("emojiCode", emojiCode)
            }
            if (!TextUtils.isEmpty(imageUrl)) {
                jsonObject.put("imageUrl", imageUrl)
            }
            if (!TextUtils.isEmpty(imageId)) {
                jsonObject.put("imageId", imageId)
            }
            if (!TextUtils.isEmpty(extraValue)) {
                jsonObject.put("extra", extraValue)
            }
            jsonObject.put("width", width)
            jsonObject.put("height", height)
            // getDigest never returns an empty string, so the digest key is always written. decode
            // does not read it back.
            if (!TextUtils.isEmpty(digest)) {
                jsonObject.put("digest", digest)
            }
        } catch (e: JSONException) {
            (Logger.tag("IM5Kit") as QueuedLogger).error(e)
        }
        return jsonObject.toString()
    }

    override fun getDigest(): String {
        // If there is no text, for example after the image constructor, a fixed bracketed label is
        // used as the preview.
        return if (textContent.isNullOrEmpty()) {
            "[表情]"
        } else {
            textContent?: ""
        }
    }

    override fun getExtra(): String {
        return if (extraValue.isNullOrEmpty()) {
            ""
        } else {
            // The cast comes after the null-or-empty check, so it only ever sees a non-empty
            // string.
            extraValue as String
        }
    }

    override fun setExtra(extra: String?) {
        extraValue = extra
    }

    constructor()

    constructor(textContent: String) {
        this.textContent = textContent
    }

    constructor(imageId: String?, width: Int, height: Int) {
        this.imageId = imageId
        this.width = width
        this.height = height
    }

    /**
     * The values are 0, 1 and 2. TEXT matches emojiType's default of 0.
     */
    companion object {
        const val TEXT = 0
        const val GIF = 1
        const val IMAGE = 2
    }
}
