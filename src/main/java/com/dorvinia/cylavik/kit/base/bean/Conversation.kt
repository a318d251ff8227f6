/*
 * Wraps an IM5 IConversation as a Serializable and exposes its target and last message. It also
 * manages a JSON local extra that holds a top flag and serialized user info. Each writer first
 * updates conversation.localExtra and then passes the type, target id and new string to
 * SendMessageUtils.setConvLocalExtra. Keyed writers parse the current extra and put one key, so
 * other keys survive. The convLocalExtra setter replaces the whole string. Readers treat a null or
 * empty extra as absent, so isTop is false and userInfo is null.
 */
package com.dorvinia.cylavik.kit.base.bean

import app.log.backend.QueuedLogger
import com.google.gson.Gson
import com.zentezo.im5.sdk.conversation.IConversation
import com.zentezo.im5.sdk.conversation.IM5ConversationType
import com.zentezo.im5.sdk.message.IMessage
import com.dorvinia.cylavik.kit.base.utils.SendMessageUtils
import app.log.Logger
import org.json.JSONObject
import java.io.Serializable

/**
 * Keys inside the conversation's local extra JSON.
 */
const val TOP_FLAG = "top_flag"
const val USER_INFO = "user_info"

class Conversation(private var conversation: IConversation) : Serializable {

    val targetId: String
        get() = conversation.targetId

    var data: IConversation
        get() = conversation
        set(iConversation) {
            this.conversation = iConversation
        }

    val message: IMessage
        get() = conversation.lastMessage

    /**
     * These getters read lastMessage on every call, so they follow any new last message.
     */
    val messageId: Long
        get() = conversation.lastMessage.msgId

    val messageUId: String
        get() = conversation.lastMessage.uId

    val messageTime: Long
        get() = conversation.lastMessage.createTime

    /**
     * 从扩展信息中获取用户信息. It is stored as a JSON string under USER_INFO, not as a nested
     * object.
     */
    var userInfo: ConversationUserInfo?
        get() {
            return if (convLocalExtra.isNullOrEmpty()) {
                null
            } else {
                try {
                    // A missing key gives an empty string, for which Gson returns null; invalid
                    // JSON is logged and also yields null.
                    val data = JSONObject(convLocalExtra).optString(USER_INFO)
                    Gson().fromJson(data, ConversationUserInfo::class.java)
                } catch (e: Exception) {
                    (Logger.getLogger("IM5Kit") as QueuedLogger).error(e)
                    null
                }
            }
        }
        set(data) {
            // Stores the user info as a JSON string nested as a string value, e.g.
            // {"user_info":"{\"targetId\":...}"}.
            setConvLocalExtra(USER_INFO, Gson().toJson(data))
        }

    /**
     * 获取扩展信息. Setting it replaces the whole extra, so the top flag and user info are dropped
     * unless they are included; null is stored as an empty extra.
     */
    var convLocalExtra: String?
        get() = conversation.localExtra
        set(extra) {
            conversation.localExtra = extra ?: ""
            SendMessageUtils.setConvLocalExtra(
                IM5ConversationType.setValue(conversation.convType),
                conversation.targetId,
                conversation.localExtra
            )
        }

    /**
     * An unparseable existing extra throws JSONException here, and the userInfo setter passes that
     * on.
     */
    fun setConvLocalExtra(key: String, data: String) {
        var jsonObject: JSONObject
        if (conversation.localExtra.isNullOrEmpty()) {
            jsonObject = JSONObject()
        } else {
            jsonObject = JSONObject(conversation.localExtra)
        }
        conversation.localExtra = jsonObject.put(key, data).toString()
        SendMessageUtils.setConvLocalExtra(
            IM5ConversationType.setValue(conversation.convType),
            conversation.targetId,
            conversation.localExtra
        )
    }

    fun setIsTop(isTop: Boolean) {
        // A parse failure is logged and leaves the extra unchanged.
        try {
            var jsonObject: JSONObject
            if (conversation.localExtra.isNullOrEmpty()) {
                jsonObject = JSONObject()
            } else {
                jsonObject = JSONObject(conversation.localExtra)
            }
            jsonObject.put(TOP_FLAG, isTop)
            conversation.localExtra = jsonObject.toString()
            SendMessageUtils.setConvLocalExtra(
                IM5ConversationType.setValue(conversation.convType),
                conversation.targetId,
                conversation.localExtra
            )
        } catch (e: Exception) {
            (Logger.getLogger("IM5Kit") as QueuedLogger).error(e)
        }
    }

    /**
     * 获取置顶flag
     */
    val isTop: Boolean
        get() {
            return if (conversation.localExtra.isNullOrEmpty()) {
                false
            } else {
                // optBoolean gives false when the key is missing; invalid JSON throws here because
                // nothing catches it.
                JSONObject(conversation.localExtra).optBoolean(TOP_FLAG)
            }
        }
}
