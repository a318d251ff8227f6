package com.valnezo.store.net;

import java.util.ArrayList;

/**
 * Receives a list of models, or a failure code and message.
 */
public abstract class ListCallback<T> {

    private static long nextRequestId = 0;

    public abstract void onSuccess(T result, long requestId);

    public abstract void onFailure(int code, String message);

    @SuppressWarnings("unchecked")
    public void callSuccess(ListResponse response) {
        if (response.getCode() == 0) {
            onSuccess((T) response.getData(), newRequestId());
        } else {
            onFailure(response.getCode(), response.getMessage());
        }
    }

    /**
     * Succeeds with an empty list, for a request with nothing to ask.
     */
    @SuppressWarnings("unchecked")
    public void callSuccess() {
        onSuccess((T) new ArrayList<>(), newRequestId());
    }

    public void callFailure(int code, String message) {
        onFailure(code, message);
    }

    private static synchronized long newRequestId() {
        return ++nextRequestId;
    }
}
