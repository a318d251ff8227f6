package com.zentezo.im5.sdk.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.zentezo.im5.sdk.core.IM5Configure;

/**
 * The application context and configuration the SDK was initialised with, and the main thread
 * that results for the app are delivered on.
 */
public final class AppUtils {

    public static Context context;
    public static IM5Configure configure;

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private AppUtils() {
    }

    public static void init(Context context, IM5Configure configure) {
        AppUtils.context = context == null ? null : context.getApplicationContext();
        AppUtils.configure = configure;
    }

    public static void runOnMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }
}
