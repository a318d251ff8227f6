package com.valnezo.store.net;

/**
 * Receives one model, or a failure code and message.
 */
public abstract class ResultCallback<T> {

    private static long nextRequestId = 0;

    public abstract void onSuccess(T result, long requestId);

    public abstract void onFailure(int code, String message);

    /**
     * A response with a non-zero code or no data counts as a failure.
     */
    public void callSuccess(SingleResponse<T> response) {
        if (response.getCode() == 0 && response.getData() != null) {
            onSuccess(response.getData(), newRequestId());
        } else {
            onFailure(response.getCode(), response.getMessage());
        }
    }

    public void callFailure(int code, String message) {
        onFailure(code, message);
    }

    protected static synchronized long newRequestId() {
        return ++nextRequestId;
    }
}
