package com.dorvinia.cylavik.kit.base

import app.chat.item.ChatItemRegistry
import app.chat.message.MessageListener
import app.chat.observer.IncomingMessageObserver
import app.util.AppContext
import com.dorvinia.cylavik.kit.base.base.BaseChatItemModel
import com.zentezo.im5.sdk.IM5Client
import com.zentezo.im5.sdk.auth.AuthCallback
import com.zentezo.im5.sdk.auth.login.IM5LoginInfo
import com.zentezo.im5.sdk.message.model.IM5MsgContent
import com.zentezo.im5.sdk.message.model.MessageTag
import com.zentezo.im5.sdk.profile.UserInfo

/**
 * The kit's side of the IM5 SDK: holds the config, the message listener and the current user, and
 * maps message types to chat item views. One shared instance.
 */
class IM5KitClient private constructor() {

    companion object {
        @JvmField
        val instance = IM5KitClient()

        @JvmStatic
        fun getInstance(): IM5KitClient = instance
    }

    var config: IM5KitConfig? = null
        private set

    private var messageListener: MessageListener? = null

    val onMessageListener: MessageListener?
        get() = messageListener

    private var currentUser: UserInfo? = null

    /** Sender info put on every message this kit sends; null until setUserInfo. */
    val userInfo: UserInfo?
        get() = currentUser

    /**
     * Stores the config, starts the SDK with its configuration and lets pushed messages reach the
     * chat through IncomingMessageObserver.
     */
    fun config(config: IM5KitConfig): IM5KitClient {
        this.config = config
        IM5Client.getInstance().init(AppContext.getContext(), config.configure)
        IM5Client.getInstance().addPushMsgObserver(IncomingMessageObserver.INSTANCE)
        return this
    }

    fun login(info: IM5LoginInfo, callback: AuthCallback?) {
        IM5Client.getInstance().login(info, callback)
    }

    fun logout(callback: AuthCallback?) {
        IM5Client.getInstance().logout(callback)
    }

    /**
     * Shows messages whose content is msgContent with itemModel, under viewType. isSend picks the
     * table of sent messages, otherwise the one of received messages. The content class must carry
     * a MessageTag; it is also registered with the SDK so that it is decoded.
     */
    fun registerChatItemView(
        viewType: Int,
        msgContent: Class<out IM5MsgContent>,
        itemModel: Class<out BaseChatItemModel>,
        isSend: Boolean = true
    ): IM5KitClient {
        val msgType = msgContent.getAnnotation(MessageTag::class.java).type
        ChatItemRegistry.register(msgType, viewType, itemModel, isSend)
        IM5Client.getInstance().registerMsgType(msgContent)
        return this
    }

    fun setOnMessageListener(listener: MessageListener?): IM5KitClient {
        messageListener = listener
        return this
    }

    fun setUserInfo(userInfo: UserInfo) {
        currentUser = userInfo
    }

    fun updatePushToken(token: String, channelType: Int, appVer: Int) {
        IM5Client.getInstance().updatePushToken(token, channelType, appVer)
    }
}
