package com.heytap.msp.push;

import android.content.Context;

import com.heytap.msp.push.callback.ICallBackResultService;

/**
 * Stand-in for the Heytap (OPPO) push SDK, whose push service runs only on the vendor's phones.
 * This device has no such service: push is not supported here, and a registration is answered
 * with a failure code and no register id.
 */
public class HeytapPushManager {
    /** The code a registration gets when the device has no push service. */
    public static final int CODE_NOT_SUPPORTED = -1;

    public static Context context;

    public static void init(Context context, boolean debug) {
        HeytapPushManager.context = context;
    }

    public static String getSDKVersion() {
        return "none";
    }

    public static boolean isSupportPush() {
        return false;
    }

    public static void register(Context context, String appKey, String appSecret, ICallBackResultService callback) {
        if (callback != null) {
            callback.onRegister(CODE_NOT_SUPPORTED, null);
        }
    }

    public static void unRegister() {
    }
}
