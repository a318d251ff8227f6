package com.zentezo.im5.sdk.base;

/**
 * Receives the result of an SDK call or a pushed event: onEvent with the value, or onError with the
 * error type, code and message.
 */
public interface IM5Observer<T> {

    void onEvent(T t);

    void onError(int errType, int errCode, String errMsg);
}
