// Stand-in for the missing part of the emoji store SDK (its own source is not in this project).
package com.valnezo.core.util;

import android.os.Handler;
import android.os.Looper;

/**
 * The SDK's threads. handler is the store's thread: the store screen posts its view updates there,
 * so it is the main thread too. execute runs work in the background.
 */
public class AppThreads {
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    public static final Handler handler = mainHandler;

    public static void execute(Runnable task) {
        TaskRunner.execute(task);
    }

    public static void runAsync(Runnable task) {
        handler.post(task);
    }
}
