package com.zentezo.im5.sdk.conversation;

import com.zentezo.im5.sdk.message.IMessage;

/**
 * A conversation with one target, as the SDK hands it to the app.
 */
public interface IConversation {

    String getTargetId();

    /** Stored conversation type, see IM5ConversationType.getValue(). */
    int getConvType();

    IMessage getLastMessage();

    int getUnreadCount();

    void setUnreadCount(int unreadCount);

    long getUpdateTime();

    String getLocalExtra();

    void setLocalExtra(String localExtra);

    boolean isDelete();
}
