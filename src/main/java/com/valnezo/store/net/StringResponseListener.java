package com.valnezo.store.net;

/**
 * Receives the raw body of a store response, or a failure.
 */
public interface StringResponseListener<T> {

    void onResponse(T response);

    void onFailure(int code, String message);
}
