package com.zentezo.im5.sdk.message;

import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLite;
import com.zentezo.im5.fileduallane.FileTransferClient;
import com.zentezo.im5.fileduallane.upload.UploadCallback;
import com.zentezo.im5.fileduallane.upload.UploadResult;
import com.zentezo.im5.mlog.Logs;
import com.zentezo.im5.netadapter.base.IM5ChanneType;
import com.zentezo.im5.netadapter.remote.AbstractTaskWrapper;
import com.zentezo.im5.netadapter.remote.OnTaskEnd;
import com.zentezo.im5.proto.Message;
import com.zentezo.im5.proto.MessageReqResp;
import com.zentezo.im5.sdk.base.HostConfig;
import com.zentezo.im5.sdk.base.IM5Observer;
import com.zentezo.im5.sdk.conversation.ConversationService;
import com.zentezo.im5.sdk.conversation.IM5ConversationType;
import com.zentezo.im5.sdk.core.Header;
import com.zentezo.im5.sdk.eventBus.EventBus;
import com.zentezo.im5.sdk.events.Event;
import com.zentezo.im5.sdk.events.EventType;
import com.zentezo.im5.sdk.executor.Schedulers;
import com.zentezo.im5.sdk.message.model.IM5ClearUnread;
import com.zentezo.im5.sdk.message.model.IM5DeleteConversation;
import com.zentezo.im5.sdk.message.model.IM5MsgType;
import com.zentezo.im5.sdk.message.model.IM5RecallMessage;
import com.zentezo.im5.sdk.message.model.MediaMessageContent;
import com.zentezo.im5.sdk.profile.ProfileHelper;
import com.zentezo.im5.sdk.profile.ProfileService;
import com.zentezo.im5.sdk.request.SdkRequestBuilder;
import com.zentezo.im5.sdk.service.IM5ServiceProvider;
import com.zentezo.im5.sdk.storage.DataManager;
import com.zentezo.im5.sdk.storage.MessageStorage;
import com.zentezo.im5.sdk.utils.AppUtils;
import com.zentezo.im5.sdk.utils.IM5MsgUtils;
import com.zentezo.im5.sdk.utils.TaskUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Sending (op 63), storing and receiving messages. Received and synced messages are stored when
 * their flag says so, make their conversations change and are posted as EVENT_HAS_NEW_MSG;
 * command contents (recall, read elsewhere, deleted elsewhere) act instead of being stored.
 * Results for the app are delivered on the main thread.
 */
public class MessageService {

    private static final String TAG = "im5.MessageService";
    public static final int OP_SEND_MSG = 63;

    private static MessageStorage storage() {
        return DataManager.get(MessageStorage.class);
    }

    private static void post(EventType type, Object... args) {
        AppUtils.runOnMain(() -> EventBus.getDefault().post(new Event(type, args)));
    }

    public void setLocalExtra(final long msgId, final String localExtra) {
        Schedulers.getDbExecutor().execute(() -> storage().updateLocalExtra(msgId, localExtra));
    }

    /**
     * Marks the conversation's messages up to timeStamp deleted on this device.
     */
    public void clearMessages(final IM5ConversationType type, final String targetId, final long timeStamp,
                              boolean includeBeforeMsg, final MsgDeletedCallback callback) {
        Schedulers.getDbExecutor().execute(() -> {
            int rows = storage().markDeletedBefore(type.getValue(), ProfileHelper.getUserId(), targetId, timeStamp);
            Logs.i(TAG, "clearMessages() rows=" + rows);
            if (callback != null) {
                AppUtils.runOnMain(() -> callback.onLocalResult(rows >= 0));
            }
        });
    }

    public void deleteMessages(final IM5ConversationType type, final String targetId, final long[] msgIds,
                               final IM5Observer<List<IMessage>> observer) {
        Schedulers.getDbExecutor().execute(() -> {
            List<IMessage> deleted = new ArrayList<>();
            List<?> list = storage().deleteMsgs(type.getValue(), ProfileHelper.getUserId(), targetId, msgIds);
            if (list != null) {
                for (Object message : list) {
                    deleted.add((IMessage) message);
                }
            }
            if (observer != null) {
                AppUtils.runOnMain(() -> observer.onEvent(deleted));
            }
        });
    }

    /** cmd 66: one or more pushed messages. */
    public void handleReceivedMessage(byte[] buffer) {
        try {
            handleMessages(MessageReqResp.PushMsgs.parseFrom(buffer).getMsgsList());
        } catch (InvalidProtocolBufferException e) {
            Logs.e(TAG, "handleReceivedMessage() " + e.getMessage());
        }
    }

    public void handleMessages(List<Message.Msg> msgs) {
        if (msgs == null || msgs.isEmpty()) {
            return;
        }
        List<IM5Message> stored = new ArrayList<>();
        List<IM5Message> news = new ArrayList<>();
        for (Message.Msg msg : msgs) {
            IM5Message message = IM5MsgUtils.fromProto(msg);
            if (message.getContent() instanceof IM5RecallMessage) {
                recall(message, (IM5RecallMessage) message.getContent());
            } else if (message.getContent() instanceof IM5ClearUnread) {
                IM5ServiceProvider.getService(ConversationService.class)
                        .clearUnreadStatus(((IM5ClearUnread) message.getContent()).getTargetId(), false, null);
            } else if (message.getContent() instanceof IM5DeleteConversation) {
                IM5ServiceProvider.getService(ConversationService.class)
                        .deleteConversation(((IM5DeleteConversation) message.getContent()).getTargetId(), null);
            } else if ((msg.getFlag() & IM5MsgType.FLAG_PERSIST) != 0) {
                stored.add(message);
            } else {
                news.add(message);
            }
        }
        if (!stored.isEmpty() && storage().saveMessages(stored)) {
            IM5ServiceProvider.getService(ConversationService.class).onMessagesStored(stored);
            news.addAll(0, stored);
        }
        if (!news.isEmpty()) {
            post(EventType.EVENT_HAS_NEW_MSG, new ArrayList<IMessage>(news));
        }
    }

    /** Replaces the stored message with the recalled server id by the recall and tells the app. */
    private void recall(IM5Message command, IM5RecallMessage recall) {
        for (IMessage message : storage().getMessagesBySerMsgId(recall.getSerMsgId())) {
            IM5Message recalled = (IM5Message) message;
            storage().updateMessage(recalled.getMsgId(), recalled.getSeq(), command.getMsgType(),
                    recall.encode(), 0, null, recalled.getIsDeleted());
            recalled.setMsgType(command.getMsgType());
            recalled.setContent(recall);
            post(EventType.EVENT_RECALL_MSG, recalled);
        }
    }

    private IM5Message prepare(IMessage message) {
        IM5Message m = (IM5Message) message;
        m.setFromId(ProfileHelper.getUserId());
        m.setMessageDirection(MsgDirection.SEND);
        m.setStatus(MessageStatus.SENDING);
        if (m.getUserInfo() == null) {
            m.setUserInfo(IM5ServiceProvider.getService(ProfileService.class).getUserInfo());
        }
        if (m.getCreateTime() == 0) {
            m.setCreateTime(System.currentTimeMillis());
        }
        return m;
    }

    /** Stores the outgoing message and reports it attached. */
    private void attach(IM5Message m, MessageCallback callback) {
        m.setMsgId(storage().insertMessage(m));
        List<IM5Message> list = new ArrayList<>();
        list.add(m);
        IM5ServiceProvider.getService(ConversationService.class).onMessagesStored(list);
        AppUtils.runOnMain(() -> {
            if (callback != null) {
                callback.onAttached(m);
            }
            EventBus.getDefault().post(new Event(EventType.EVENT_SEND_MSG_ATTACH, m));
        });
    }

    public void sendMessage(final IMessage message, final MessageCallback callback) {
        Schedulers.getDbExecutor().execute(() -> {
            IM5Message m = prepare(message);
            attach(m, callback);
            send(m, callback);
        });
    }

    /** A message stored before (usually FAILED) is sent again under its msgId. */
    public void resendMessage(final IMessage message, final MessageCallback callback) {
        Schedulers.getDbExecutor().execute(() -> {
            IM5Message m = prepare(message);
            storage().updateMessageFields(m);
            if (m.getContent() instanceof MediaMessageContent
                    && ((MediaMessageContent) m.getContent()).getRemoteUrl() == null
                    && callback instanceof MediaMessageCallback) {
                upload(m, (MediaMessageCallback) callback);
            } else {
                send(m, callback);
            }
        });
    }

    public void sendMediaMessage(final IMessage message, final MediaMessageCallback callback) {
        Schedulers.getDbExecutor().execute(() -> {
            IM5Message m = prepare(message);
            attach(m, callback);
            upload(m, callback);
        });
    }

    /** Uploads the content's local file; its remote url is set before the message is sent. */
    private void upload(final IM5Message m, final MediaMessageCallback callback) {
        final MediaMessageContent content = (MediaMessageContent) m.getContent();
        String path = content.getLocalPath();
        if (path == null || !new File(path).exists()) {
            fail(m, callback, 3, -1, "file not found: " + path);
            return;
        }
        FileTransferClient.upload(new File(path), new UploadCallback() {
            @Override
            public void onProgress(long total, long current) {
                AppUtils.runOnMain(() -> {
                    if (callback != null) {
                        callback.onProgress(m, current, total);
                    }
                    EventBus.getDefault().post(new Event(EventType.EVENT_SEND_MEDIA_PROGRESS, current, total, m));
                });
            }

            @Override
            public void onSuccess(UploadResult result) {
                content.setRemoteUrl(result.getRemoteUrl());
                m.setUploadId(result.getUploadId());
                storage().updateMessageFields(m);
                send(m, callback);
            }

            @Override
            public void onFail(int errType, int errCode, String errMsg) {
                fail(m, callback, errType, errCode, errMsg);
            }
        });
    }

    private void fail(IM5Message m, MessageCallback callback, int errType, int errCode, String errMsg) {
        m.setStatus(MessageStatus.FAILED);
        storage().updateMessageFields(m);
        AppUtils.runOnMain(() -> {
            if (callback != null) {
                callback.onError(m, errType, errCode, errMsg);
            }
            EventBus.getDefault().post(new Event(EventType.EVENT_SEND_MSG_RESULT, m, errType, errCode, errMsg));
        });
    }

    private void send(final IM5Message m, final MessageCallback callback) {
        SdkRequestBuilder<MessageReqResp.RequestSendMsg.Builder, MessageReqResp.ResponseSendMsg.Builder> request =
                new SdkRequestBuilder<>(MessageReqResp.RequestSendMsg.newBuilder(), MessageReqResp.ResponseSendMsg.newBuilder());
        request.setOp(OP_SEND_MSG).setAppKey(HostConfig.appKey).setChannelType(IM5ChanneType.SHORT_LINK)
                .setTimeout(30000).setHost(HostConfig.getHost(), HostConfig.appKey);
        request.getReqBuilder().setHead(Header.getHead()).setMsg(IM5MsgUtils.toProto(m));
        TaskUtils.sendTask(request, new OnTaskEnd() {
            @Override
            public int buf2resp(MessageLite.Builder respBuilder) {
                return ((MessageReqResp.ResponseSendMsg.Builder) respBuilder).getRet().getRcode();
            }

            @Override
            public void end(int taskId, int errType, int errCode, String desc, AbstractTaskWrapper wrapper) {
                MessageReqResp.ResponseSendMsg.Builder resp = (MessageReqResp.ResponseSendMsg.Builder) wrapper.getResp();
                if (errCode != 0) {
                    fail(m, callback, errType, errCode, desc);
                    return;
                }
                if (resp.getRet().getRcode() != 0) {
                    fail(m, callback, 4, resp.getRet().getRcode(), resp.getRet().getErrMsg().getMsg());
                    return;
                }
                m.setStatus(MessageStatus.SUCCESS);
                m.setSeq(resp.getSeq());
                m.setSerMsgId(resp.getSvrMsgId());
                if (resp.getCreateTime() != 0) {
                    m.setCreateTime(resp.getCreateTime());
                }
                storage().updateMessageFields(m);
                AppUtils.runOnMain(() -> {
                    if (callback != null) {
                        callback.onSuccess(m);
                    }
                    EventBus.getDefault().post(new Event(EventType.EVENT_SEND_MSG_RESULT, m, 0, 0, ""));
                });
            }
        });
    }

    /**
     * Stores a message on this device only (not sent) and reports it with its msgId.
     */
    public void insertMessage(final IMessage message, final IM5Observer<IMessage> observer) {
        Schedulers.getDbExecutor().execute(() -> {
            IM5Message m = (IM5Message) message;
            if (m.getMessageDirection() == null) {
                m.setMessageDirection(IM5MsgUtils.getMessageDirection(m.getFromId()));
            }
            if (m.getCreateTime() == 0) {
                m.setCreateTime(System.currentTimeMillis());
            }
            m.setIsLocal(1);
            m.setMsgId(storage().insertMessage(m));
            List<IM5Message> list = new ArrayList<>();
            list.add(m);
            IM5ServiceProvider.getService(ConversationService.class).onMessagesStored(list);
            if (observer != null) {
                AppUtils.runOnMain(() -> observer.onEvent(m));
            }
        });
    }
}
