package com.valnezo.store.net;

/**
 * Receives the parsed data of a store response with its "extra" part, or a failure.
 */
public interface ResponseCallback<T> {

    void onResult(T data, Object extra);

    void onFailure(int code, String message);
}
