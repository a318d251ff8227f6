package com.zentezo.im5.sdk.push;

import com.google.protobuf.InvalidProtocolBufferException;
import com.zentezo.im5.mlog.Logs;
import com.zentezo.im5.proto.MessageReqResp;
import com.zentezo.im5.sdk.message.MessageService;
import com.zentezo.im5.sdk.service.IM5ServiceProvider;

/**
 * cmd 73: a batch of pushed messages, handled like synced ones.
 */
public class PushHandlerService {

    public void handlePush(byte[] buffer) {
        try {
            IM5ServiceProvider.getService(MessageService.class)
                    .handleMessages(MessageReqResp.PushMsgs.parseFrom(buffer).getMsgsList());
        } catch (InvalidProtocolBufferException e) {
            Logs.e("im5.PushHandlerService", "handlePush() " + e.getMessage());
        }
    }
}
