/*
 * Red-envelope message body that serializes to JSON through Gson for the IM SDK and is also
 * Parcelable, so it can travel in Android bundles and intents. The parcel constructor and
 * writeToParcel must handle message and then envelopeId in the same order.
 */
package com.velmero.im.entity.msgcontent

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.Gson
import com.zentezo.im5.sdk.message.model.IM5MsgContent
import com.zentezo.im5.sdk.message.model.MessageTag
import app.log.Logger

@MessageTag(flag = 3, type = TYPE_CONTENT_ENVELOP)
class EnvelopContent() : IM5MsgContent, Parcelable {

    private val TAG = "EnvelopContent"

    //红包消息
    var message: String? = null
    //红包id
    var envelopeId: Long = 0


    /**
     * Reads fields in exactly the order writeToParcel writes them. If either side were reordered,
     * the long would be read as a string and the parcel would be misread.
     */
    constructor(parcel: Parcel) : this() {
        message = parcel.readString()
        envelopeId = parcel.readLong()
    }

    override fun decode(contentStr: String?): Boolean {
        try {
            Gson().fromJson(contentStr, EnvelopContent::class.java).apply {
                this@EnvelopContent.message = this.message
                this@EnvelopContent.envelopeId = this.envelopeId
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
        // A null or empty message falls back to the fixed prompt text, so the digest is never
        // empty.
        return if (message.isNullOrEmpty()) {"对方发来搭讪红包，回复消息即可领取"} else {message!!}
    }

    override fun encode(): String {
        return Gson().toJson(this)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.run {
        writeString(message)
        writeLong(envelopeId)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The companion is named CREATOR so that Android's Parcelable machinery finds it as the static
     * CREATOR field.
     */
    companion object CREATOR : Parcelable.Creator<EnvelopContent> {
        override fun createFromParcel(parcel: Parcel): EnvelopContent {
            return EnvelopContent(parcel)
        }

        override fun newArray(size: Int): Array<EnvelopContent?> {
            return arrayOfNulls(size)
        }
    }

}
