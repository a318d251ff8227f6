package com.zentezo.im5.sdk.message;

/**
 * Outcome of clearing messages: the local part first, then the server part.
 */
public interface MsgDeletedCallback {

    void onLocalResult(boolean isFinish);

    void onRemoteResult(int errType, int errCode, String errMsg);
}
