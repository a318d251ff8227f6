package com.dorvinia.cylavik.kit.base.utils

import app.chat.message.ChatMediaCallback
import app.chat.observer.IncomingMessageObserver
import app.message.image.ImageMessageContent
import com.dorvinia.cylavik.kit.base.IM5KitClient
import com.dorvinia.cylavik.kit.base.bean.ChatMessage
import com.zentezo.im5.sdk.IM5Client
import com.zentezo.im5.sdk.base.IM5Observer
import com.zentezo.im5.sdk.conversation.IM5ConversationType
import com.zentezo.im5.sdk.message.IM5Message
import com.zentezo.im5.sdk.message.IMessage
import com.zentezo.im5.sdk.message.MessageStatus
import com.zentezo.im5.sdk.message.MsgDirection
import com.zentezo.im5.sdk.message.model.IM5ImageMessage
import com.zentezo.im5.sdk.message.model.IM5MsgContent
import com.zentezo.im5.sdk.message.model.IM5TextMessage

/**
 * Sends and stores messages through the IM5 SDK for the chat pages. Every send reports through
 * ChatMediaCallback: the stored message is appended to the open chat, and its final status
 * replaces it there.
 */
object SendMessageUtils {

    fun sendMessage(type: IM5ConversationType, targetId: String, content: IM5MsgContent) {
        IM5Client.getInstance().sendMessage(obtain(type, targetId, content), ChatMediaCallback.INSTANCE)
    }

    fun sendTextMessage(type: IM5ConversationType, targetId: String, text: String) {
        sendMessage(type, targetId, IM5TextMessage.obtain(text))
    }

    /**
     * The image file at path is uploaded before the message is sent; width and height are the
     * image's pixel size.
     */
    fun sendImageMessage(type: IM5ConversationType, targetId: String, path: String, width: Int, height: Int) {
        val content = IM5ImageMessage.obtain(path).apply {
            imageWidth = width
            imageHeight = height
        }
        IM5Client.getInstance().sendMediaMessage(obtain(type, targetId, content), ChatMediaCallback.INSTANCE)
    }

    /**
     * The recorded file is uploaded before the message is sent; duration is in seconds.
     */
    fun sendVoiceMessage(type: IM5ConversationType, targetId: String, file: String, duration: Int) {
        val content = ImageMessageContent().apply {
            localPath = file
            this.duration = duration
        }
        IM5Client.getInstance().sendMediaMessage(obtain(type, targetId, content), ChatMediaCallback.INSTANCE)
    }

    fun resendMessage(message: ChatMessage) {
        IM5Client.getInstance().resendMessage(message.data, ChatMediaCallback.INSTANCE)
    }

    /**
     * Stores message locally as received from targetId, without sending it, and shows it in the
     * open chat.
     */
    fun insertIncomingMessage(targetId: String, message: IM5Message) {
        message.fromId = targetId
        message.targetId = targetId
        message.messageDirection = MsgDirection.RECEIVE
        message.status = MessageStatus.SUCCESS
        insert(message)
    }

    /**
     * Stores message locally as sent to targetId with the given status, without sending it, and
     * shows it in the open chat.
     */
    fun insertOutgoingMessage(targetId: String, status: MessageStatus, message: IM5Message) {
        message.targetId = targetId
        message.messageDirection = MsgDirection.SEND
        message.status = status
        insert(message)
    }

    fun deleteConversation(targetId: String, observer: IM5Observer<Boolean>) {
        IM5Client.getInstance().deleteConversation(targetId, observer)
    }

    /**
     * Unread count over the conversations with the given target ids; callback is not called on
     * error.
     */
    fun getUnreadCount(targetIds: Array<String>, callback: (Int) -> Unit) {
        IM5Client.getInstance().getUnreadCount(targetIds, object : IM5Observer<Int> {
            override fun onEvent(count: Int) {
                callback(count)
            }

            override fun onError(errType: Int, errCode: Int, errMsg: String?) {
            }
        })
    }

    /**
     * Unread count over all conversations; callback is not called on error.
     */
    fun getTotalUnreadCount(callback: (Int) -> Unit) {
        IM5Client.getInstance().getTotalUnreadCount(object : IM5Observer<Int> {
            override fun onEvent(count: Int) {
                callback(count)
            }

            override fun onError(errType: Int, errCode: Int, errMsg: String?) {
            }
        })
    }

    fun setLocalExtra(msgId: Long, extra: String) {
        IM5Client.getInstance().setLocalExtra(msgId, extra)
    }

    fun setConvLocalExtra(type: IM5ConversationType, targetId: String, extra: String) {
        IM5Client.getInstance().setConvLocalExtra(type, targetId, extra)
    }

    private fun obtain(type: IM5ConversationType, targetId: String, content: IM5MsgContent): IM5Message {
        val message = IM5Message.obtain(targetId, type, content)
        IM5KitClient.instance.userInfo?.let { message.userInfo = it }
        return message
    }

    private fun insert(message: IM5Message) {
        IM5Client.getInstance().insertMessage(message, object : IM5Observer<IMessage> {
            override fun onEvent(stored: IMessage) {
                IncomingMessageObserver.INSTANCE.dispatchMessages(listOf(stored))
            }

            override fun onError(errType: Int, errCode: Int, errMsg: String?) {
            }
        })
    }
}
