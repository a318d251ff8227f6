/*
 * Image message content that adds a duration and a digest text to the JSON handled by
 * MediaMessageContent; encode and decode carry both fields on top of the base ones.
 */
package app.message.image

import app.log.Logger
import com.zentezo.im5.sdk.message.model.MediaMessageContent
import com.zentezo.im5.sdk.message.model.MessageTag
import org.json.JSONObject

@MessageTag(flag = 3,
    type = 2)
class ImageMessageContent : MediaMessageContent() {

    var duration: Int = 0
    /** 扩展附加信息，默认为空  */
    private var extraValue: String = ""

    override fun getExtra(): String = extraValue

    override fun setExtra(extra: String?) {
        // A null extra leaves the previous value in place.
        if (extra != null) extraValue = extra
    }

    /** 摘要消息  */
    private var digest: String? = "[图片]"

    override fun getDigest(): String? = digest

    override fun decode(jsonContent: String?): Boolean {
        super.decode(jsonContent)
        try {
            val json = JSONObject(jsonContent)
            duration = json.optInt("duration")
            // optString gives an empty string for a missing key, which replaces the default
            // digest; optInt likewise gives 0 for a missing duration.
            digest = json.optString("digest")
        } catch (e: Exception) {
            Logger.getLogger("IM5Kit").error(e)
        }

        return false
    }

    override fun encode(): String {
        // Starts from the base class's JSON so its fields are kept alongside the two added here.
        val jsonContent = super.encode()
        val json = JSONObject(jsonContent)
        json.put("duration", duration)
        json.put("digest", digest)
        return json.toString()
    }
}
