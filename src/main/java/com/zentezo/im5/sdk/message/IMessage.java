package com.zentezo.im5.sdk.message;

import com.zentezo.im5.sdk.conversation.IM5ConversationType;
import com.zentezo.im5.sdk.message.model.IM5MsgContent;
import com.zentezo.im5.sdk.profile.UserInfo;

/**
 * A chat message as the SDK hands it to the app.
 */
public interface IMessage {

    long getMsgId();

    /** Server id of the message; empty until the server has accepted it. */
    String getUId();

    String getSerMsgId();

    long getSeq();

    int getMsgType();

    IM5MsgContent getContent();

    String getTargetId();

    String getFromId();

    long getCreateTime();

    IM5ConversationType getConversationType();

    MsgDirection getMessageDirection();

    MessageStatus getStatus();

    void setStatus(MessageStatus status);

    UserInfo getUserInfo();

    String getLocalExtra();

    void setLocalExtra(String localExtra);

    String getExtra();

    String getPushContent();

    /** Text a push notification of this message shows. */
    void setPushContent(String pushContent);

    String getPushPayLoad();
}
