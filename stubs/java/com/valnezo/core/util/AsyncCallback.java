// Stand-in for the missing part of the emoji store SDK (its own source is not in this project).
package com.valnezo.core.util;

/**
 * A result callback that is delivered on the thread its mode names: UI on the main thread,
 * Heavy on the calling (background) thread.
 */
public abstract class AsyncCallback {
    public enum ThreadMode2 { UI, Heavy }

    public final ThreadMode2 threadMode;

    public AsyncCallback(ThreadMode2 threadMode) {
        this.threadMode = threadMode;
    }

    public void onSuccess() {
    }

    public void onSuccess(Object result) {
        onSuccess();
    }

    public void onFailure(int errorCode, String message) {
    }

    public void callSuccess() {
        run(() -> onSuccess());
    }

    public void callSuccess(Object result) {
        run(() -> onSuccess(result));
    }

    public void callFailure(int errorCode, String message) {
        run(() -> onFailure(errorCode, message));
    }

    private void run(Runnable r) {
        if (threadMode == ThreadMode2.UI) {
            AppThreads.mainHandler.post(r);
        } else {
            r.run();
        }
    }
}
