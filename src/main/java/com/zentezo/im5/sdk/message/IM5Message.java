package com.zentezo.im5.sdk.message;

import com.zentezo.im5.sdk.conversation.IM5ConversationType;
import com.zentezo.im5.sdk.message.model.IM5MsgContent;
import com.zentezo.im5.sdk.profile.ProfileHelper;
import com.zentezo.im5.sdk.profile.UserInfo;
import com.zentezo.im5.sdk.utils.IM5MsgUtils;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.UUID;

/**
 * The SDK's message. It is Serializable so the app can pass it in a Parcel; the content is written
 * as its encoded JSON and decoded again through the registered content class of its type.
 */
public class IM5Message implements IMessage, Serializable {

    private static final long serialVersionUID = 1L;

    private long msgId;
    private String serMsgId;
    private String localMsgId;
    private long seq;
    private int msgType;
    private transient IM5MsgContent content;
    private String targetId;
    private String fromId;
    private long createTime;
    private IM5ConversationType conversationType = IM5ConversationType.PRIVATE;
    private MsgDirection messageDirection;
    private MessageStatus status = MessageStatus.SUCCESS;
    private UserInfo userInfo;
    private String localExtra;
    private String extra;
    private String pushContent;
    private String pushPayLoad;
    private String uploadId;
    private int isLocal;
    private int isDeleted;
    private boolean notifyApp;

    public static IM5Message obtain() {
        return new IM5Message();
    }

    /**
     * An outgoing message from the logged-in user: SENDING, created now, with a fresh local id
     * and the type taken from the content's MessageTag.
     */
    public static IM5Message obtain(String targetId, IM5ConversationType type, IM5MsgContent content) {
        IM5Message message = new IM5Message();
        message.targetId = targetId;
        message.conversationType = type;
        message.setContent(content);
        message.msgType = IM5MsgUtils.getMsgType(content);
        message.fromId = ProfileHelper.getUserId();
        message.messageDirection = MsgDirection.SEND;
        message.status = MessageStatus.SENDING;
        message.createTime = System.currentTimeMillis();
        message.localMsgId = UUID.randomUUID().toString();
        return message;
    }

    @Override
    public long getMsgId() {
        return msgId;
    }

    public void setMsgId(long msgId) {
        this.msgId = msgId;
    }

    /** The same server id as getSerMsgId; "" while the server has given none (the kit reads it as non-null). */
    @Override
    public String getUId() {
        return serMsgId == null ? "" : serMsgId;
    }

    public void setUId(String uId) {
        this.serMsgId = uId;
    }

    @Override
    public String getSerMsgId() {
        return serMsgId;
    }

    public void setSerMsgId(String serMsgId) {
        this.serMsgId = serMsgId;
    }

    public String getLocalMsgId() {
        return localMsgId;
    }

    public void setLocalMsgId(String localMsgId) {
        this.localMsgId = localMsgId;
    }

    @Override
    public long getSeq() {
        return seq;
    }

    public void setSeq(long seq) {
        this.seq = seq;
    }

    @Override
    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    @Override
    public IM5MsgContent getContent() {
        return content;
    }

    public void setContent(IM5MsgContent content) {
        this.content = content;
    }

    @Override
    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    @Override
    public String getFromId() {
        return fromId;
    }

    public void setFromId(String fromId) {
        this.fromId = fromId;
    }

    @Override
    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    @Override
    public IM5ConversationType getConversationType() {
        return conversationType;
    }

    public void setConversationType(IM5ConversationType conversationType) {
        this.conversationType = conversationType;
    }

    @Override
    public MsgDirection getMessageDirection() {
        return messageDirection;
    }

    public void setMessageDirection(MsgDirection messageDirection) {
        this.messageDirection = messageDirection;
    }

    @Override
    public MessageStatus getStatus() {
        return status;
    }

    @Override
    public void setStatus(MessageStatus status) {
        this.status = status;
    }

    @Override
    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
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
    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    @Override
    public String getPushContent() {
        return pushContent;
    }

    @Override
    public void setPushContent(String pushContent) {
        this.pushContent = pushContent;
    }

    @Override
    public String getPushPayLoad() {
        return pushPayLoad;
    }

    public void setPushPayLoad(String pushPayLoad) {
        this.pushPayLoad = pushPayLoad;
    }

    public String getUploadId() {
        return uploadId;
    }

    public void setUploadId(String uploadId) {
        this.uploadId = uploadId;
    }

    public int isLocal() {
        return isLocal;
    }

    public int getIsLocal() {
        return isLocal;
    }

    public void setIsLocal(int isLocal) {
        this.isLocal = isLocal;
    }

    public int getIsDeleted() {
        return isDeleted;
    }

    public void setIsDeleted(int isDeleted) {
        this.isDeleted = isDeleted;
    }

    /** True when a message that was already stored is still to be handed to the app again. */
    public boolean isNotifyApp() {
        return notifyApp;
    }

    public void setNotifyApp(boolean notifyApp) {
        this.notifyApp = notifyApp;
    }

    private void writeObject(ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
        out.writeObject(content == null ? null : content.encode());
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        String encoded = (String) in.readObject();
        content = encoded == null ? null : IM5MsgUtils.decode(msgType, encoded);
    }
}
