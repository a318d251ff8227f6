package com.zentezo.im5.sdk.concurrent;

/**
 * Receives the result of a Task on the callback scheduler.
 */
public interface ResultListener<T> {

    void onResult(T result);
}
