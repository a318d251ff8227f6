package com.valnezo.store.net.error;

import com.valnezo.store.net.ResponseCallback;

/**
 * Reports an empty or unreadable store response to a callback.
 */
public class ErrorReporter {

    public static final int EMPTY_RESPONSE = -1;

    public static void reportEmpty(String what, ResponseCallback callback) {
        callback.onFailure(EMPTY_RESPONSE, what + " error response is empty or not right");
    }
}
