/*
 * Sets up the IM kit when the startup task TASK_IM runs. It builds the kit configuration, maps
 * send and receive message content classes to chat item views by numeric type, attaches message
 * and call listeners, registers further message content types, and subscribes to the current user
 * so the kit gets profile data. All work happens in run(), and the facade is configured before
 * anything is registered on it.
 */
package com.velmero.im

import android.annotation.SuppressLint
import com.alibaba.android.alpha.Task
import com.velmero.im.chat.viewholder.ReceiveEmojiItemImpl
import com.velmero.im.chat.viewholder.ReceiveEnvelopItem
import com.velmero.im.chat.viewholder.ReceiveImageItemImpl
import com.velmero.im.chat.viewholder.ReceiveMediaCallItem
import com.velmero.im.chat.viewholder.ReceivePresentItem
import com.velmero.im.chat.viewholder.ReceiveTextItemImpl
import com.velmero.im.chat.viewholder.ReceiveVoiceItemImpl
import com.velmero.im.chat.viewholder.SendEmojiItemImpl
import com.velmero.im.chat.viewholder.SendEnvelopItem
import com.velmero.im.chat.viewholder.SendImageItemImpl
import com.velmero.im.chat.viewholder.SendMediaCallItem
import com.velmero.im.chat.viewholder.SendPresentItem
import com.velmero.im.chat.viewholder.SendTextItemImpl
import com.velmero.im.chat.viewholder.SendVoiceItemImpl
import com.velmero.im.chat.viewholder.SystemItem
import com.velmero.im.chat.viewholder.SystemTipsItem
import com.velmero.im.conversation.ConversationItem
import com.velmero.im.entity.TYPE_RECEICE_EMOJI
import com.velmero.im.entity.TYPE_RECEIVE_ENVELOP
import com.velmero.im.entity.TYPE_RECEIVE_PRESENT
import com.velmero.im.entity.TYPE_RECEIVE_SAY_HELLO
import com.velmero.im.entity.TYPE_SEND_EMOJI
import com.velmero.im.entity.TYPE_SEND_ENVELOP
import com.velmero.im.entity.TYPE_SEND_PRESENT
import com.velmero.im.entity.TYPE_SEND_SAY_HELLO
import com.velmero.im.entity.TYPE_SYSTEM
import com.velmero.im.entity.TYPE_SYSTEM_TIPS
import com.velmero.im.entity.msgcontent.ActionContent
import com.velmero.im.entity.msgcontent.CallBackContent
import com.velmero.im.entity.msgcontent.EnvelopContent
import com.velmero.im.entity.msgcontent.MediaCallContent
import com.velmero.im.entity.msgcontent.MediaInvitationContent
import com.velmero.im.entity.msgcontent.OperationContent
import com.velmero.im.entity.msgcontent.PresentContent
import com.velmero.im.entity.msgcontent.ReplenishContent
import com.velmero.im.entity.msgcontent.SayHelloContent
import com.velmero.im.entity.msgcontent.SystemContent
import com.velmero.im.entity.msgcontent.SystemTipsContent
import com.velmero.im.entity.msgcontent.TransportContent
import com.velmero.common.debug.LocalConfiger
import com.zentezo.im5.netadapter.base.ServerEnv
import com.zentezo.im5.sdk.core.IM5Configure
import com.zentezo.im5.sdk.message.model.IM5ImageMessage
import com.zentezo.im5.sdk.message.model.IM5TextMessage
import com.dorvinia.cylavik.kit.IM5KitClientFacade
import com.dorvinia.cylavik.kit.base.IM5KitConfig
import com.dorvinia.cylavik.kit.bean.messageContent.EmojiMsgContent
import app.im.call.CallListenerImpl
import app.im.call.ChatMessageProcessor
import app.log.Logger
import app.log.backend.QueuedLogger
import app.message.image.ImageMessageContent
import app.server.ServerHosts
import app.user.UserManager

/**
 * The alpha framework invokes run() for this task, and the same name TASK_IM is used as the log
 * tag below.
 */
class ImTask : Task("TASK_IM") {
    /**
     * The Disposable returned by subscribe at the end of run() is not kept, which the CheckResult
     * lint would otherwise flag.
     */
    @SuppressLint("CheckResult")
    override fun run() {
        (Logger.tag("TASK_IM") as QueuedLogger).info("ImTask run()")
        // The cast to QueuedLogger above throws ClassCastException if Logger.tag returns another
        // logger type; this builder collects the settings handed to IM5KitConfig below.
        val builder = IM5KitConfig.Builder()
        // The app key comes from ServerHosts, while the environment is always the domestic
        // production one; an environment of conf.json may name its own IM server (imLinkHost).
        builder.configure = IM5Configure.Builder()
            .setAppKey(ServerHosts.imKey)
            .setServerEnv(ServerEnv.PRODUCT_DOMESTIC)
            .setLinkHost(LocalConfiger.getConfigValue<String>("imLinkHost"))
            .build()
        // The conversation list uses ConversationItem as its item view class.
        builder.conversationItemView = ConversationItem::class.java

        // The config is applied to the facade before any chat view, listener or message type is
        // registered on it.
        var config = IM5KitConfig(builder)
        // Send-side views are registered right after this, without a trailing flag; types 1, 2, 3
        // and 100 are literals, while the rest come from the entity constants.
        IM5KitClientFacade.getInstance().config(config)
        //注册消息列表中item
        IM5KitClientFacade.getInstance()
            .registerChatItemView(1, IM5TextMessage::class.java, SendTextItemImpl::class.java)
            .registerChatItemView(2, IM5ImageMessage::class.java, SendImageItemImpl::class.java)
            .registerChatItemView(3, ImageMessageContent::class.java, SendVoiceItemImpl::class.java)
            .registerChatItemView(TYPE_SEND_EMOJI, EmojiMsgContent::class.java, SendEmojiItemImpl::class.java)
            .registerChatItemView(100, MediaCallContent::class.java, SendMediaCallItem::class.java)
            .registerChatItemView(TYPE_SEND_PRESENT, PresentContent::class.java, SendPresentItem::class.java)
            .registerChatItemView(TYPE_SEND_ENVELOP, EnvelopContent::class.java, SendEnvelopItem::class.java)
            .registerChatItemView(TYPE_SEND_SAY_HELLO, SayHelloContent::class.java, SendTextItemImpl::class.java)
        // Receive-side views mirror the send group with false as the last argument: literal types
        // 4, 5, 6 and 101 pair with 1, 2, 3 and 100 on the same content classes, and say-hello
        // content reuses the plain text views on both sides.
        IM5KitClientFacade.getInstance()
            .registerChatItemView(4, IM5TextMessage::class.java, ReceiveTextItemImpl::class.java, false)
            .registerChatItemView(5, IM5ImageMessage::class.java, ReceiveImageItemImpl::class.java, false)
            .registerChatItemView(6, ImageMessageContent::class.java, ReceiveVoiceItemImpl::class.java, false)
            .registerChatItemView(TYPE_RECEICE_EMOJI, EmojiMsgContent::class.java, ReceiveEmojiItemImpl::class.java, false)
            .registerChatItemView(101, MediaCallContent::class.java, ReceiveMediaCallItem::class.java, false)
            .registerChatItemView(TYPE_RECEIVE_PRESENT, PresentContent::class.java, ReceivePresentItem::class.java, false)
            .registerChatItemView(TYPE_RECEIVE_ENVELOP, EnvelopContent::class.java, ReceiveEnvelopItem::class.java, false)
            .registerChatItemView(TYPE_RECEIVE_SAY_HELLO, SayHelloContent::class.java, ReceiveTextItemImpl::class.java, false)
        // System tips and system content are registered here with false, as the receive views are.
        IM5KitClientFacade.getInstance()
            .registerChatItemView(
                TYPE_SYSTEM_TIPS,
                SystemTipsContent::class.java,
                SystemTipsItem::class.java,
                false
            )
            .registerChatItemView(
                TYPE_SYSTEM,
                SystemContent::class.java,
                SystemItem::class.java,
                false
            )
        // The same two system types are registered again without the flag, as the send views are,
        // so each has an entry in both groups.
        IM5KitClientFacade.getInstance()
            .registerChatItemView(
                TYPE_SYSTEM_TIPS,
                SystemTipsContent::class.java,
                SystemTipsItem::class.java
            )
            .registerChatItemView(
                TYPE_SYSTEM,
                SystemContent::class.java,
                SystemItem::class.java
            )
        // ChatMessageProcessor is passed as one shared object, while a new CallListenerImpl is
        // created each time run() executes.
        IM5KitClientFacade.getInstance()
            .setOnMessageListener(ChatMessageProcessor)
            .setCallListener(CallListenerImpl())
        // These six content classes are registered as message types with no chat item view
        // attached here, unlike the classes above.
        IM5KitClientFacade.getInstance()
            .registerMsgType(CallBackContent::class.java)
            .registerMsgType(ReplenishContent::class.java)
            .registerMsgType(ActionContent::class.java)
            .registerMsgType(OperationContent::class.java)
            .registerMsgType(TransportContent::class.java)
            .registerMsgType(MediaInvitationContent::class.java)

        // Each user the stream emits is handed to UserInfoInitializer, which pushes it into the
        // kit; the returned Disposable is dropped.
        UserManager.instance.user.subscribe(UserInfoInitializer)
    }

}
