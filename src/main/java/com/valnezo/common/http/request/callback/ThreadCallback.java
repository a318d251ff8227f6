package com.valnezo.common.http.request.callback;

import android.os.Handler;
import android.os.Looper;

import com.valnezo.common.thread.ThreadHelper.ThreadMode;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A request callback delivered on the thread its mode names.
 */
public abstract class ThreadCallback {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final ExecutorService HEAVY = Executors.newCachedThreadPool();

    public final ThreadMode executeMode;

    public ThreadCallback(ThreadMode executeMode) {
        this.executeMode = executeMode;
    }

    public abstract void onSuccess(Object response);

    public abstract void onFailure(int code, String message);

    public void deliverSuccess(final Object response) {
        run(() -> onSuccess(response));
    }

    public void deliverFailure(final int code, final String message) {
        run(() -> onFailure(code, message));
    }

    private void run(Runnable task) {
        if (executeMode == ThreadMode.UI) {
            MAIN.post(task);
        } else if (executeMode == ThreadMode.Heavy) {
            HEAVY.execute(task);
        } else {
            task.run();
        }
    }
}
