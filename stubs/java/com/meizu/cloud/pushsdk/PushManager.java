package com.meizu.cloud.pushsdk;

import android.content.Context;

/**
 * Stand-in for the Meizu push SDK's manager. The push service is not on this device:
 * registering records the app id and key, and no register status ever arrives.
 */
public class PushManager {
    public static String appId;
    public static String appKey;

    public static void register(Context context, String appId, String appKey) {
        PushManager.appId = appId;
        PushManager.appKey = appKey;
    }

    public static void unRegister(Context context, String appId, String appKey) {
        PushManager.appId = null;
        PushManager.appKey = null;
    }
}
