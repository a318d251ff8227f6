/*
 * Wraps a listener and a value so that the value reaches onResult on whichever thread runs it; a
 * null listener makes run do nothing.
 */
package com.zentezo.im5.sdk.task;

import com.zentezo.im5.sdk.concurrent.ResultListener;

public class CallbackRunnable implements Runnable {

    public ResultListener callback;

    public Object token;

    public CallbackRunnable(ResultListener callback, Object token) {
        this.callback = callback;
        this.token = token;
    }

    @Override
    public void run() {
        if (this.callback != null) {
            this.callback.onResult(this.token);
        }
    }
}
