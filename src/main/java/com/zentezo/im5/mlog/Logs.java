package com.zentezo.im5.mlog;

import android.content.Context;
import android.util.Log;

/**
 * The SDK's log: android.util.Log under the caller's tag. With arguments, the message is a
 * String.format pattern.
 */
public final class Logs {

    private Logs() {
    }

    /**
     * android.util.Log needs no setup; kept so the SDK's init stays as it is.
     */
    public static void init(Context context) {
    }

    private static String format(String msg, Object... args) {
        if (msg == null) {
            return "null";
        }
        if (args == null || args.length == 0) {
            return msg;
        }
        try {
            return String.format(msg, args);
        } catch (RuntimeException e) {
            return msg;
        }
    }

    public static void d(String tag, String msg, Object... args) {
        Log.d(tag, format(msg, args));
    }

    public static void i(String tag, String msg, Object... args) {
        Log.i(tag, format(msg, args));
    }

    public static void w(String tag, String msg, Object... args) {
        Log.w(tag, format(msg, args));
    }

    public static void e(String tag, String msg, Object... args) {
        Log.e(tag, format(msg, args));
    }
}
