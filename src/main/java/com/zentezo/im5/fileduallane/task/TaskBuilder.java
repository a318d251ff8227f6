/*
 * Adapts a pair of protobuf builders into a network task. req2buf serializes the request builder
 * into bytes for sending, buf2resp merges received bytes into the response builder, and onTaskEnd
 * notifies the end listener and then the op dispatcher. The fluent setters delegate to
 * AbstractTaskWrapper and return this typed as TaskBuilder<T, R>, so call chains keep their
 * generic types.
 */
package com.zentezo.im5.fileduallane.task;

import android.os.RemoteException;

import com.zentezo.im5.mlog.Logs;
import com.zentezo.im5.netadapter.base.IM5ChanneType;
import com.zentezo.im5.netadapter.remote.AbstractTaskWrapper;
import com.zentezo.im5.netadapter.remote.OPDispatch;
import com.zentezo.im5.netadapter.remote.OnTaskEnd;
import com.zentezo.im5.netadapter.utils.print.MemoryDump;
import com.zentezo.im5.netcore.stn.StnLogic;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.MessageLite;

public class TaskBuilder<T extends MessageLite.Builder, R extends MessageLite.Builder> extends AbstractTaskWrapper {
    public final static String TAG = "fileDualLane.TaskBuilder";
    /**
     * Built afresh on every req2buf call, so edits made before sending are included.
     */
    public T mRequest;
    /**
     * Filled in place by buf2resp; mergeFrom merges into existing contents rather than replacing
     * them.
     */
    public R mResponse;

    public TaskBuilder(T request, R response) {
        this.mRequest = request;
        this.mResponse = response;
    }

    /**
     * Each override here only forwards to the superclass and narrows the return type for chaining.
     */
    @Override
    public TaskBuilder<T, R> networkStatusSensitive(boolean b) {
        super.networkStatusSensitive(b);
        return this;
    }

    @Override
    public TaskBuilder<T, R> isNeedAuthed(boolean b) {
        super.isNeedAuthed(b);
        return this;
    }

    @Override
    public TaskBuilder<T, R> isLimitFlow(boolean b) {
        super.isLimitFlow(b);
        return this;
    }

    @Override
    public TaskBuilder<T, R> isSendOnly(boolean b) {
        super.isSendOnly(b);
        return this;
    }

    @Override
    public TaskBuilder<T, R> isLimitFrequency(boolean b) {
        super.isLimitFrequency(b);
        return this;
    }

    @Override
    public TaskBuilder<T, R> specTaskId(int taskId) {
        super.specTaskId(taskId);
        return this;
    }

    @Override
    public TaskBuilder<T, R> setOP(int op) {
        super.setOP(op);
        return this;
    }

    @Override
    public TaskBuilder<T, R> setCgiURI(String value) {
        super.setCgiURI(value);
        return this;
    }

    @Override
    public TaskBuilder<T, R> channeSelect(IM5ChanneType IM5ChanneType) {
        super.channeSelect(IM5ChanneType);
        return this;
    }

    @Override
    public TaskBuilder<T, R> channelStrategy(int strategyType) {
        super.channelStrategy(strategyType);
        return this;
    }

    @Override
    public TaskBuilder<T, R> setTimeout(int timeout) {
        super.setTimeout(timeout);
        return this;
    }

    @Override
    public TaskBuilder<T, R> setRetryCount(int retryCount) {
        super.setRetryCount(retryCount);
        return this;
    }

    @Override
    public TaskBuilder<T, R> setHttpRequest(String url, String rspPath) {
        super.setHttpRequest(url, rspPath);
        return this;
    }

    @Override
    public TaskBuilder<T, R> protoType(int protoType) {
        super.protoType(protoType);
        return this;
    }

    public T buildReq() {
        return mRequest;
    }

    @Override
    public int getTaskId() {
        // Reads the id stored under "task_id" in the properties map and returns -1 when none is
        // set.
        Object value = getProperties().get("task_id");
        if (value != null) {
            return (Integer) value;
        }
        return -1;
    }

    @Override
    public MessageLite.Builder getReq() {
        return mRequest;
    }

    @Override
    public MessageLite.Builder getResp() {
        return mResponse;
    }

    @Override
    public int buf2resp(byte[] buf) {
        try {
            Logs.d(TAG, "decode response buffer," + MemoryDump.dumpHex(buf));
            mResponse.mergeFrom(buf);
            return StnLogic.RESP_FAIL_HANDLE_NORMAL;
        } catch (Exception e) {
            Logs.e(TAG, "%s", e);
        }
        return StnLogic.RESP_FAIL_HANDLE_TASK_END;
    }

    @Override
    public byte[] req2buf() {
        try {
            MessageLite messageLite = mRequest.build();
            // The buffer is sized exactly to the serialized size, so writeTo fills it with no
            // trailing bytes. If build or writeTo throws, for example on missing required fields,
            // the method returns an empty array.
            byte[] buf = new byte[messageLite.getSerializedSize()];
            CodedOutputStream output = CodedOutputStream.newInstance(buf);
            messageLite.writeTo(output);
            Logs.d(TAG, "encoded request to buffer," + MemoryDump.dumpHex(buf));
            return buf;
        } catch (Exception e) {
            Logs.e(TAG, "req2buf() Exception: " + e.getMessage());
        }
        return new byte[0];
    }


    @Override
    public void onTaskEnd(int errType, int errCode) throws RemoteException {
        Logs.i(TAG, "errType = %s ; errCode = %s", errType, errCode);
        OnTaskEnd onTaskEnd = this.onTaskEnd;
        if (onTaskEnd != null) {
            onTaskEnd.end(getTaskId(), errType, errCode, "", this);
        }
        OPDispatch mDispatch = this.mDispatch;
        if (mDispatch != null) {
            mDispatch.dispatch(getOP(), getTaskId(), errType, errCode, "");
        }
    }
}
