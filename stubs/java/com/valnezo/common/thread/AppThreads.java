// Stand-in for the missing part of the emoji store SDK (its own source is not in this project).
package com.valnezo.common.thread;

import android.os.Handler;
import android.os.Looper;

public class AppThreads {
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
}
