package com.zentezo.im5.sdk;

import android.content.Context;

import com.zentezo.im5.sdk.base.HostConfig;
import com.zentezo.im5.sdk.base.IM5Observer;
import com.zentezo.im5.sdk.conversation.ConversationService;
import com.zentezo.im5.sdk.conversation.IConversation;
import com.zentezo.im5.sdk.conversation.IM5ConversationType;
import com.zentezo.im5.sdk.core.ClientInfo;
import com.zentezo.im5.sdk.core.IM5Configure;
import com.zentezo.im5.sdk.core.IM5Core;
import com.zentezo.im5.sdk.core.PushConfigService;
import com.zentezo.im5.sdk.message.IMessage;
import com.zentezo.im5.sdk.message.MediaMessageCallback;
import com.zentezo.im5.sdk.message.MessageCallback;
import com.zentezo.im5.sdk.message.MessageService;
import com.zentezo.im5.sdk.message.MessageTypeRegistry;
import com.zentezo.im5.sdk.message.model.IM5MsgContent;
import com.zentezo.im5.sdk.profile.ProfileService;
import com.zentezo.im5.sdk.profile.UserInfo;
import com.zentezo.im5.sdk.service.IM5ServiceProvider;
import com.zentezo.im5.sdk.utils.AppUtils;

import java.util.List;

/**
 * The SDK's entry point for the app: one shared IM5Core with the calls the app makes in the form
 * it makes them.
 */
public class IM5Client extends IM5Core {

    private static volatile IM5Client instance;

    public static IM5Client getInstance() {
        if (instance == null) {
            synchronized (IM5Client.class) {
                if (instance == null) {
                    instance = new IM5Client();
                }
            }
        }
        return instance;
    }

    @Override
    public void init(Context context, IM5Configure configure) {
        AppUtils.init(context, configure);
        ClientInfo.init(context);
        HostConfig.appKey = configure.getAppKey();
        super.init(context, configure);
    }

    /**
     * Makes content of the class's MessageTag type decode into that class.
     */
    public IM5Client registerMsgType(Class<? extends IM5MsgContent> msgTypeClass) {
        IM5ServiceProvider.getService(MessageTypeRegistry.class).register(msgTypeClass);
        return this;
    }

    /**
     * A page of conversations of the given type updated before timestamp, newest first.
     */
    public void getConversationList(long timestamp, int count, IM5ConversationType type,
                                    IM5Observer<List<IConversation>> observer) {
        IM5ServiceProvider.getService(ConversationService.class)
                .getConversationList(timestamp, count, type, observer);
    }

    public void enterConversation(String targetId) {
        enterConversation(targetId, false);
    }

    public void leaveConversation(String targetId) {
        leaveConversation(targetId, false);
    }

    /**
     * Stores the message as SENDING, hands it to callback.onAttached and sends it; the result
     * reaches callback and the observers added with addSendMsgObserver.
     */
    public void sendMessage(IMessage message, MessageCallback callback) {
        IM5ServiceProvider.getService(MessageService.class).sendMessage(message, callback);
    }

    /**
     * Like sendMessage, but uploads the media file of the content first, with progress.
     */
    public void sendMediaMessage(IMessage message, MediaMessageCallback callback) {
        IM5ServiceProvider.getService(MessageService.class).sendMediaMessage(message, callback);
    }

    /**
     * Sends a stored message again under its own msgId.
     */
    public void resendMessage(IMessage message, MessageCallback callback) {
        IM5ServiceProvider.getService(MessageService.class).resendMessage(message, callback);
    }

    /**
     * Stores a message locally only, without sending it, and reports the stored message.
     */
    public void insertMessage(IMessage message, IM5Observer<IMessage> observer) {
        IM5ServiceProvider.getService(MessageService.class).insertMessage(message, observer);
    }

    /**
     * Marks the messages deleted locally; the observer gets the deleted messages.
     */
    public void deleteMessages(IM5ConversationType type, String targetId, long[] msgIds,
                               IM5Observer<List<IMessage>> observer) {
        IM5ServiceProvider.getService(MessageService.class).deleteMessages(type, targetId, msgIds, observer);
    }

    public void setConvLocalExtra(IM5ConversationType type, String targetId, String localExtra) {
        IM5ServiceProvider.getService(ConversationService.class).setLocalExtra(type, targetId, localExtra);
    }

    /**
     * The logged-in user's own info, sent with each message they send.
     */
    public void setUserInfo(UserInfo userInfo) {
        IM5ServiceProvider.getService(ProfileService.class).setUserInfo(userInfo);
    }

    /**
     * Reports the push token and its vendor channel so the server can push to this device.
     */
    public void updatePushToken(String token, int channelType, int appVer) {
        IM5ServiceProvider.getService(PushConfigService.class).updatePushToken(token, channelType, appVer);
    }
}
