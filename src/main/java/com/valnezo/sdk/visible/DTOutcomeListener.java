package com.valnezo.sdk.visible;

/**
 * The outcome of an SDK operation: success, or a failure code and message.
 */
public interface DTOutcomeListener {

    void onSuccess();

    void onFailure(int code, String message);
}
