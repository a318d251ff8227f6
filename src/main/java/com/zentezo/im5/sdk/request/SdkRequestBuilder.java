package com.zentezo.im5.sdk.request;

import com.google.protobuf.MessageLite;
import com.zentezo.im5.fileduallane.task.TaskBuilder;
import com.zentezo.im5.mlog.Logs;
import com.zentezo.im5.netadapter.base.IM5ChanneType;
import com.zentezo.im5.netcore.stn.StnLogic;

/**
 * A TaskBuilder set up the way the SDK sends its requests: op, app key, channel, timeout and host.
 */
public class SdkRequestBuilder<T extends MessageLite.Builder, R extends MessageLite.Builder> extends TaskBuilder<T, R> {

    public SdkRequestBuilder(T request, R response) {
        super(request, response);
    }

    public SdkRequestBuilder<T, R> setOp(int op) {
        setOP(op);
        return this;
    }

    public SdkRequestBuilder<T, R> setAppKey(String appKey) {
        getProperties().putString("app_key", appKey);
        return this;
    }

    public SdkRequestBuilder<T, R> setChannelType(IM5ChanneType channelType) {
        channeSelect(channelType);
        return this;
    }

    @Override
    public SdkRequestBuilder<T, R> setTimeout(int timeout) {
        super.setTimeout(timeout);
        return this;
    }

    public SdkRequestBuilder<T, R> setHost(String host, String appKey) {
        setHost(host);
        setAppKey(appKey);
        return this;
    }

    public T getReqBuilder() {
        return buildReq();
    }

    /**
     * Decodes the response and lets the caller read its result code before the task ends.
     */
    @Override
    public int buf2resp(byte[] buf) {
        int handle = super.buf2resp(buf);
        if (handle == StnLogic.RESP_FAIL_HANDLE_NORMAL && onTaskEnd != null) {
            Logs.d(TAG, "op=" + getOP() + " rcode=" + onTaskEnd.buf2resp(mResponse));
        }
        return handle;
    }
}
