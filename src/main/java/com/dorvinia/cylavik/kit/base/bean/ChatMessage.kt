/*
 * Wraps an IM5 IMessage as a Parcelable list item and adds a flag for whether a timestamp is
 * shown. Most properties read through to the wrapped message, so replacing data changes all of
 * them at once. Local extra is a JSON string on the message. Each write updates the message first,
 * then passes the same string to SendMessageUtils, keyed by msgId. Parceling writes the flag byte
 * and then the message as a Serializable IM5Message, and the Parcel constructor reads them back in
 * that order.
 */
package com.dorvinia.cylavik.kit.base.bean

import android.os.Parcel
import android.os.Parcelable
import app.chat.item.ChatItemRegistry
import com.zentezo.im5.sdk.message.IM5Message
import com.zentezo.im5.sdk.message.IMessage
import com.zentezo.im5.sdk.message.MsgDirection
import com.zentezo.im5.sdk.message.model.IM5MsgContent
import com.dorvinia.cylavik.kit.base.utils.SendMessageUtils
import core.base.app.ui.list.adapter.entity.MultiItemEntity
import org.json.JSONObject

class ChatMessage : MultiItemEntity, Parcelable {
    private var isNeedShowTime: Boolean = false

    /**
     * Every constructor assigns this, so the getters never see it uninitialised.
     */
    private lateinit var msg: IMessage

    constructor(messageInfo: IMessage) {
        msg = messageInfo
    }


    constructor(messageInfo: IMessage, isNeedShowTime: Boolean) {
        msg = messageInfo
        setIsNeedShowTime(isNeedShowTime)
    }

    constructor(parcel: Parcel) {
        // The read order must match writeToParcel: the flag byte first, then the serialized
        // message.
        isNeedShowTime = parcel.readByte() != 0.toByte()
        msg = parcel.readSerializable() as IM5Message
    }

    fun getIsNeedShowTime(): Boolean {
        return isNeedShowTime
    }

    fun setIsNeedShowTime(show: Boolean) {
        isNeedShowTime = show
    }

    val msgType: Int
        get() = msg.msgType

    val content: IM5MsgContent
        get() = msg.content

    val targetId: String
        get() = msg.targetId

    val fromId: String
        get() = msg.fromId

    var data: IMessage
        get() = msg
        set(messageInfo) {
            msg = messageInfo
        }

    val createTime: Long
        get() = msg.createTime

    val msgId: Long
        get() = msg.msgId

    val serMsgId: String
        get() = msg.uId

    /**
     * Null is stored as an empty string, and localExtra later reads that as an empty JSON object.
     */
    fun setLocalExtra(data: String?) {
        msg.localExtra = data ?: ""
        SendMessageUtils.setLocalExtra(msgId, msg.localExtra)
    }

    val localExtra: JSONObject
        get() {
            val localExtra = msg.localExtra
            return if (localExtra.isNullOrEmpty()) {
                JSONObject()
            } else {
                // Throws JSONException when the stored extra is not valid JSON; readStatus and
                // setLocalExtra(key, data) pass it on.
                JSONObject(localExtra)
            }
        }

    /**
     * optInt gives 0, which is UNREAD, when the key is missing.
     */
    val readStatus: Int
        get() = localExtra.optInt(ReadStatus.READ_STATUS)

    /**
     * Parses the current extra, puts one key (replacing any old value) and writes it back, so
     * other keys survive; e.g. {"a":1} with (READ_STATUS, 2) becomes {"a":1,"READ_STATUS":2}.
     */
    fun setLocalExtra(key: String?, data: Any) {
        val localExtra = this.localExtra.put(key, data).toString()
        msg.localExtra = localExtra
        SendMessageUtils.setLocalExtra(msgId, localExtra)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeByte(if (isNeedShowTime) 1 else 0)
        parcel.writeSerializable(msg as IM5Message)
    }

    override fun getItemType(): Int {
        // Sent and received messages of the same msgType map through separate registries, and a
        // type with no entry gives 0.
        return if (msg.messageDirection == MsgDirection.SEND) {
            ChatItemRegistry.messageTypes.get(msg.msgType) ?: 0
        } else {
            ChatItemRegistry.otherTypes.get(msg.msgType) ?: 0
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ChatMessage> {
        override fun createFromParcel(parcel: Parcel): ChatMessage {
            return ChatMessage(parcel)
        }

        override fun newArray(size: Int): Array<ChatMessage?> {
            return arrayOfNulls(size)
        }
    }


}
