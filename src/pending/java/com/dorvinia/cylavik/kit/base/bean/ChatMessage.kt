package com.dorvinia.cylavik.kit.base.bean

import android.os.Parcel
import android.os.Parcelable
import app.chat.item.ChatItemRegistry
import com.zentezo.im5.sdk.message.IM5Message
import com.zentezo.im5.sdk.message.IMessage
import com.zentezo.im5.sdk.message.MsgDirection
import com.zentezo.im5.sdk.message.model.IM5MsgContent
import com.dorvinia.cylavik.kit.base.utils.SendMessageUtils
import core.common.kit.ui.list.adapter.entity.MultiItemEntity
import org.json.JSONObject

class ChatMessage : MultiItemEntity, Parcelable {
    private var isNeedShowTime: Boolean = false

    private lateinit var msg: IMessage

    constructor(messageInfo: IMessage) {
        setData(messageInfo)
    }


    constructor(messageInfo: IMessage, isNeedShowTime: Boolean) {
        setData(messageInfo)
        setIsNeedShowTime(isNeedShowTime)
    }

    /**
     * Fields are read in the same order writeToParcel writes them, a byte flag then the serialized
     * message; the two must change together.
     */
    constructor(parcel: Parcel) {
        isNeedShowTime = parcel.readByte() != 0.toByte()
        msg = parcel.readSerializable() as IM5Message
    }

    fun getIsNeedShowTime(): Boolean {
        return isNeedShowTime
    }

    fun setIsNeedShowTime(show: Boolean) {
        isNeedShowTime = show
    }

    fun getMsgType(): Int {
        return msg.msgType
    }

    fun getContent(): IM5MsgContent {
        return msg.content
    }

    fun getTargetId(): String {
        return msg.targetId
    }

    fun getFromId(): String {
        return msg.fromId
    }


    fun getData(): IMessage {
        return msg
    }

    fun setData(messageInfo: IMessage) {
        msg = messageInfo
    }


    fun getCreateTime(): Long {
        return msg.createTime
    }

    fun getMsgId(): Long {
        return msg.msgId
    }

    fun getSerMsgId(): String {
        return msg.uId
    }

    fun setLocalExtra(data: String?) {
        // A null argument is stored as an empty string, which getLocalExtra reads as an empty JSON
        // object.
        msg.localExtra = data ?: ""
        SendMessageUtils.setLocalExtra(getMsgId(), msg.localExtra)
    }

    fun getLocalExtra(): JSONObject {
        val localExtra = msg.localExtra
        return if (localExtra.isNullOrEmpty()) {
            JSONObject()
        } else {
            // Throws JSONException when the stored extra is not valid JSON; getReadStatus and
            // setLocalExtra(key, data) pass it on.
            JSONObject(localExtra)
        }
    }

    fun getReadStatus(): Int {
        // A missing key yields 0, which equals ReadStatus.UNREAD.
        return getLocalExtra().optInt(ReadStatus.READ_STATUS)
    }

    /**
     * Merges one key into the existing extra, keeping other keys, then stores the whole string
     * again.
     */
    fun setLocalExtra(key: String?, data: Any) {
        val localExtra = getLocalExtra().put(key, data).toString()
        msg.localExtra = localExtra
        SendMessageUtils.setLocalExtra(getMsgId(), localExtra)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeByte(if (isNeedShowTime) 1 else 0)
        // Only IM5Message can be parcelled; any other IMessage implementation throws
        // ClassCastException here.
        parcel.writeSerializable(msg as IM5Message)
    }

    /**
     * Sent and received messages of the same msgType map to different view types; an unregistered
     * msgType gives 0.
     */
    override fun getItemType(): Int {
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
