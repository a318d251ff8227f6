package com.zentezo.im5.sdk.message;

/**
 * Outcome of sending a message: onAttached once it is stored locally, then onSuccess or onError.
 */
public interface MessageCallback {

    void onAttached(IMessage message);

    void onSuccess(IMessage message);

    void onError(IMessage message, int errType, int errCode, String errMsg);
}
