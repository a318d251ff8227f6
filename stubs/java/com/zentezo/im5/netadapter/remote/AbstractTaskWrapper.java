/*
 * Stand-in for the relocated IM5 network adapter (outside code): one request/response task. The
 * subclass encodes the request (req2buf), decodes the response (buf2resp) and is told the end
 * (onTaskEnd); the settings are kept in a Bundle, as the original does.
 */
package com.zentezo.im5.netadapter.remote;

import android.os.Bundle;
import android.os.RemoteException;

import com.google.protobuf.MessageLite;
import com.zentezo.im5.netadapter.base.IM5ChanneType;

public abstract class AbstractTaskWrapper {

    private final Bundle properties = new Bundle();

    protected OnTaskEnd onTaskEnd;
    protected OPDispatch mDispatch;

    public Bundle getProperties() {
        return properties;
    }

    public AbstractTaskWrapper setOnTaskEnd(OnTaskEnd onTaskEnd) {
        this.onTaskEnd = onTaskEnd;
        return this;
    }

    public AbstractTaskWrapper setDispatch(OPDispatch dispatch) {
        this.mDispatch = dispatch;
        return this;
    }

    public AbstractTaskWrapper networkStatusSensitive(boolean b) {
        properties.putBoolean("network_status_sensitive", b);
        return this;
    }

    public AbstractTaskWrapper isNeedAuthed(boolean b) {
        properties.putBoolean("need_authed", b);
        return this;
    }

    public AbstractTaskWrapper isLimitFlow(boolean b) {
        properties.putBoolean("limit_flow", b);
        return this;
    }

    public AbstractTaskWrapper isSendOnly(boolean b) {
        properties.putBoolean("send_only", b);
        return this;
    }

    public AbstractTaskWrapper isLimitFrequency(boolean b) {
        properties.putBoolean("limit_frequency", b);
        return this;
    }

    public AbstractTaskWrapper specTaskId(int taskId) {
        properties.putInt("task_id", taskId);
        return this;
    }

    public AbstractTaskWrapper setOP(int op) {
        properties.putInt("op", op);
        return this;
    }

    public int getOP() {
        return properties.getInt("op", 0);
    }

    public AbstractTaskWrapper setCgiURI(String value) {
        properties.putString("cgi_uri", value);
        return this;
    }

    public String getCgiURI() {
        return properties.getString("cgi_uri");
    }

    public AbstractTaskWrapper setHost(String host) {
        properties.putString("host", host);
        return this;
    }

    public String getHost() {
        return properties.getString("host");
    }

    public AbstractTaskWrapper channeSelect(IM5ChanneType channeType) {
        properties.putString("channel", channeType == null ? null : channeType.name());
        return this;
    }

    public IM5ChanneType getChannel() {
        String name = properties.getString("channel");
        return name == null ? IM5ChanneType.SHORT_LINK : IM5ChanneType.valueOf(name);
    }

    public AbstractTaskWrapper channelStrategy(int strategyType) {
        properties.putInt("channel_strategy", strategyType);
        return this;
    }

    public AbstractTaskWrapper setTimeout(int timeout) {
        properties.putInt("timeout", timeout);
        return this;
    }

    public int getTimeout() {
        return properties.getInt("timeout", 30000);
    }

    public AbstractTaskWrapper setRetryCount(int retryCount) {
        properties.putInt("retry_count", retryCount);
        return this;
    }

    public AbstractTaskWrapper setHttpRequest(String url, String rspPath) {
        properties.putString("http_url", url);
        properties.putString("http_rsp_path", rspPath);
        return this;
    }

    public AbstractTaskWrapper protoType(int protoType) {
        properties.putInt("proto_type", protoType);
        return this;
    }

    public int getTaskId() {
        return properties.getInt("task_id", -1);
    }

    public abstract MessageLite.Builder getReq();

    public abstract MessageLite.Builder getResp();

    /** Encodes the request body. */
    public abstract byte[] req2buf();

    /** Decodes the response body; StnLogic.RESP_FAIL_HANDLE_NORMAL when it was read. */
    public abstract int buf2resp(byte[] buf);

    public abstract void onTaskEnd(int errType, int errCode) throws RemoteException;
}
