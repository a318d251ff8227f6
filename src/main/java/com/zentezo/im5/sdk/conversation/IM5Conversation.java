package com.zentezo.im5.sdk.conversation;

import com.zentezo.im5.sdk.message.IM5Message;
import com.zentezo.im5.sdk.message.IMessage;

import java.io.Serializable;

/**
 * A row of the conversation table with its last message.
 */
public class IM5Conversation implements IConversation, Serializable {

    private static final long serialVersionUID = 1L;

    private long convId;
    private String targetId;
    private int convType;
    private IM5Message lastMessage;
    private int unreadCount;
    private long updateTime;
    private String localExtra;
    private boolean delete;

    public long getConvId() {
        return convId;
    }

    public void setConvId(long convId) {
        this.convId = convId;
    }

    @Override
    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    @Override
    public int getConvType() {
        return convType;
    }

    public void setConvType(int convType) {
        this.convType = convType;
    }

    @Override
    public IMessage getLastMessage() {
        return lastMessage;
    }

    public void setLastMessage(IM5Message lastMessage) {
        this.lastMessage = lastMessage;
    }

    @Override
    public int getUnreadCount() {
        return unreadCount;
    }

    @Override
    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    @Override
    public long getConvModifyTime() {
        return updateTime;
    }

    @Override
    public String getLastDigest() {
        return lastMessage == null || lastMessage.getContent() == null ? null : lastMessage.getContent().getDigest();
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    @Override
    public String getLocalExtra() {
        return localExtra;
    }

    @Override
    public void setLocalExtra(String localExtra) {
        this.localExtra = localExtra;
    }

    @Override
    public boolean isDelete() {
        return delete;
    }

    public void setDelete(boolean delete) {
        this.delete = delete;
    }
}
