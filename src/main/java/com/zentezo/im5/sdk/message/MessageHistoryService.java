package com.zentezo.im5.sdk.message;

import com.google.protobuf.MessageLite;
import com.zentezo.im5.netadapter.base.IM5ChanneType;
import com.zentezo.im5.netadapter.remote.AbstractTaskWrapper;
import com.zentezo.im5.netadapter.remote.OnTaskEnd;
import com.zentezo.im5.proto.Message;
import com.zentezo.im5.proto.MessageReqResp;
import com.zentezo.im5.sdk.base.HostConfig;
import com.zentezo.im5.sdk.base.IM5Observer;
import com.zentezo.im5.sdk.conversation.IM5ConversationType;
import com.zentezo.im5.sdk.core.Header;
import com.zentezo.im5.sdk.executor.Schedulers;
import com.zentezo.im5.sdk.request.SdkRequestBuilder;
import com.zentezo.im5.sdk.storage.DataManager;
import com.zentezo.im5.sdk.storage.MessageStorage;
import com.zentezo.im5.sdk.utils.AppUtils;
import com.zentezo.im5.sdk.utils.IM5MsgUtils;
import com.zentezo.im5.sdk.utils.TaskUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Messages of a conversation: from this device (oldest first; before the anchor when isDesc, else
 * after it) or from the server (op 64, older ones, newest first, stored as they arrive). The
 * anchor is the msgId of the oldest message shown, 0 for the newest page (after: from the first
 * message). Results reach the observer on the main thread.
 */
public class MessageHistoryService {

    public static final int OP_GET_HISTORY = 64;

    public void getLocalHistoryMessages(final IM5ConversationType type, final String targetId, final long msgId,
                                        final int count, final boolean isDesc, final IM5Observer<List<IMessage>> observer) {
        Schedulers.getDbExecutor().execute(() -> {
            List<IMessage> list = DataManager.get(MessageStorage.class)
                    .getLocalMsgList(type.getValue(), targetId, msgId, count, isDesc);
            List<IMessage> result = list == null ? new ArrayList<>() : new ArrayList<>(list);
            if (isDesc) {
                Collections.reverse(result);
            }
            AppUtils.runOnMain(() -> observer.onEvent(result));
        });
    }

    public void getRemoteHistoryMessages(final IM5ConversationType type, final String targetId, final long msgId,
                                         final int count, final IM5Observer<List<IMessage>> observer) {
        Schedulers.getDbExecutor().execute(() -> {
            long createTime = DataManager.get(MessageStorage.class).getSeqAndTime(msgId)[1];
            SdkRequestBuilder<MessageReqResp.RequestGetHistory.Builder, MessageReqResp.ResponseGetHistory.Builder> request =
                    new SdkRequestBuilder<>(MessageReqResp.RequestGetHistory.newBuilder(),
                            MessageReqResp.ResponseGetHistory.newBuilder());
            request.setOp(OP_GET_HISTORY).setAppKey(HostConfig.appKey).setChannelType(IM5ChanneType.SHORT_LINK)
                    .setTimeout(30000).setHost(HostConfig.getHost(), HostConfig.appKey);
            request.getReqBuilder().setHead(Header.getHead()).setConvType(type.getValue()).setTargetId(targetId)
                    .setTimestamp(createTime == 0 ? System.currentTimeMillis() : createTime).setCount(count);
            TaskUtils.sendTask(request, new OnTaskEnd() {
                @Override
                public int buf2resp(MessageLite.Builder respBuilder) {
                    return ((MessageReqResp.ResponseGetHistory.Builder) respBuilder).getRet().getRcode();
                }

                @Override
                public void end(int taskId, int errType, int errCode, String desc, AbstractTaskWrapper wrapper) {
                    MessageReqResp.ResponseGetHistory.Builder resp =
                            (MessageReqResp.ResponseGetHistory.Builder) wrapper.getResp();
                    if (errCode != 0 || resp.getRet().getRcode() != 0) {
                        final int type = errCode != 0 ? errType : 4;
                        final int code = errCode != 0 ? errCode : resp.getRet().getRcode();
                        final String msg = errCode != 0 ? desc : resp.getRet().getErrMsg().getMsg();
                        AppUtils.runOnMain(() -> observer.onError(type, code, msg));
                        return;
                    }
                    List<IM5Message> messages = new ArrayList<>();
                    for (Message.Msg msg : resp.getMsgsList()) {
                        messages.add(IM5MsgUtils.fromProto(msg));
                    }
                    List<IMessage> result = new ArrayList<>(messages);
                    DataManager.get(MessageStorage.class).saveMessages(new ArrayList<>(messages));
                    AppUtils.runOnMain(() -> observer.onEvent(result));
                }
            });
        });
    }
}
