package com.zentezo.im5.sdk.core;

import com.google.protobuf.MessageLite;
import com.zentezo.im5.mlog.Logs;
import com.zentezo.im5.netadapter.base.IM5ChanneType;
import com.zentezo.im5.netadapter.remote.AbstractTaskWrapper;
import com.zentezo.im5.netadapter.remote.OnTaskEnd;
import com.zentezo.im5.proto.MessageReqResp;
import com.zentezo.im5.sdk.base.HostConfig;
import com.zentezo.im5.sdk.request.SdkRequestBuilder;
import com.zentezo.im5.sdk.utils.TaskUtils;

/**
 * Push settings on the server: this device's push token (op 68), per-conversation notification
 * (op 69) and notification receipts (op 70).
 */
public class PushConfigService {

    private static final String TAG = "im5.PushConfigService";
    public static final int OP_PUSH_TOKEN = 68;
    public static final int OP_PUSH_CONFIG = 69;
    public static final int OP_NOTIFICATION_RECEIPT = 70;

    private void send(int op, MessageReqResp.RequestPushConfig.Builder body) {
        SdkRequestBuilder<MessageReqResp.RequestPushConfig.Builder, MessageReqResp.ResponseCommon.Builder> request =
                new SdkRequestBuilder<>(body.setHead(Header.getHead()), MessageReqResp.ResponseCommon.newBuilder());
        request.setOp(op).setAppKey(HostConfig.appKey).setChannelType(IM5ChanneType.SHORT_LINK)
                .setTimeout(30000).setHost(HostConfig.getHost(), HostConfig.appKey);
        TaskUtils.sendTask(request, new OnTaskEnd() {
            @Override
            public int buf2resp(MessageLite.Builder respBuilder) {
                return ((MessageReqResp.ResponseCommon.Builder) respBuilder).getRet().getRcode();
            }

            @Override
            public void end(int taskId, int errType, int errCode, String desc, AbstractTaskWrapper wrapper) {
                Logs.i(TAG, "op " + op + " end errType=" + errType + " errCode=" + errCode);
            }
        });
    }

    public void updatePushToken(String token, int channelType, int appVer) {
        send(OP_PUSH_TOKEN, MessageReqResp.RequestPushConfig.newBuilder()
                .setToken(token == null ? "" : token).setChannelType(channelType).setAppVer(appVer));
    }

    public void setPushConfig(String targetId, int isNotify, int interval) {
        send(OP_PUSH_CONFIG, MessageReqResp.RequestPushConfig.newBuilder()
                .setTargetId(targetId == null ? "" : targetId).setIsNotify(isNotify).setInterval(interval));
    }

    public void notificationReceipt(String transactionId) {
        send(OP_NOTIFICATION_RECEIPT, MessageReqResp.RequestPushConfig.newBuilder()
                .setTransactionId(transactionId == null ? "" : transactionId));
    }
}
