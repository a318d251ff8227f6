// Stand-in for the missing part of the emoji store SDK (its own source is not in this project).
package com.valnezo.core.net.api;

/** Receives a request's result, or a failure code and message. */
public interface ResultListener<T> {
    void onResult(T result);

    void onFailure(int code, String message);
}
