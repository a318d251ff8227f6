// Stand-in for the missing part of the emoji store SDK (its own source is not in this project).
package com.valnezo.core.util;

import android.os.Handler;
import android.os.Looper;

public class AppThreads {
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void execute(Runnable task) {
        TaskRunner.execute(task);
    }
}
