/*
 * Gift message body with the gift's id, name, coin value, icon, sender text and target points,
 * serialized by Gson. decode copies all six fields from a parsed instance.
 */
package com.velmero.im.entity.msgcontent

import com.google.gson.Gson
import com.zentezo.im5.sdk.message.model.IM5MsgContent
import com.zentezo.im5.sdk.message.model.MessageTag
import app.log.Logger

@MessageTag(flag = 3, type = TYPE_CONTENT_PRESENT)
class PresentContent : IM5MsgContent {

    val TAG = "PresentContent"

    var id: String? = null
    var name: String? = null
    var coin: Float = 0f
    var icon: String? = null
    var sendTxt:String? = null
    var targetIntegral: String? = null


    override fun getDigest(): String {
        // Prefers sendTxt and falls back to the gift name. For example, sendTxt "" with name
        // "Rose" gives "[礼物]Rose", while sendTxt "Sent you a rose" gives "[礼物]Sent you a rose".
        return "[礼物]" + if (sendTxt.isNullOrEmpty()) name else sendTxt
    }

    override fun setExtra(extra: String?) {}

    override fun getExtra(): String {
        return ""
    }

    override fun decode(contentStr: String?): Boolean {
        try {
            val content = Gson().fromJson(contentStr, PresentContent::class.java)
            content.apply {
                this@PresentContent.id = this.id
                this@PresentContent.name = this.name
                this@PresentContent.coin = this.coin
                this@PresentContent.icon = this.icon
                this@PresentContent.sendTxt = this.sendTxt
                this@PresentContent.targetIntegral = this.targetIntegral
            }
        } catch (e: Exception) {
            Logger.getLogger(TAG).error(e)
        }
        // Returns false even when all six fields were copied.
        return false
    }

    override fun encode(): String {
        return Gson().toJson(this)
    }
}
