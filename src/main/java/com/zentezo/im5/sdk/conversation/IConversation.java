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

    /** When the conversation last changed (its last message's time): the cursor of the list's pages. */
    long getConvModifyTime();

    /** The digest of the last message's content, or null when there is none. */
    String getLastDigest();

    String getLocalExtra();

    void setLocalExtra(String localExtra);

    boolean isDelete();
}
