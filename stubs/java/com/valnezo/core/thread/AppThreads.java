// Stand-in for the missing part of the emoji store SDK (its own source is not in this project).
package com.valnezo.core.thread;

import android.os.Handler;
import android.os.HandlerThread;

/** The SDK's own background thread. */
public class AppThreads {
    private static final HandlerThread thread = start();
    public static final Handler handler = new Handler(thread.getLooper());

    private static HandlerThread start() {
        HandlerThread t = new HandlerThread("store-sdk");
        t.start();
        return t;
    }

    public static void runAsync(Runnable task) {
        handler.post(task);
    }
}
