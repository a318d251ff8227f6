// Stand-in for the missing part of the emoji store SDK (its own source is not in this project).
package com.valnezo.base.util;

import android.os.Handler;
import android.os.Looper;

public class UiThread {
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void runOnMain(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            mainHandler.post(task);
        }
    }
}
