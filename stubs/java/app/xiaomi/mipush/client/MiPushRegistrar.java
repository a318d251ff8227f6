package app.xiaomi.mipush.client;

import android.content.Context;

/**
 * Stand-in for the Xiaomi push SDK's client, which the app reaches under this name. The push
 * service is not on this device: registering records the app id and key, and no register
 * result ever arrives.
 */
public class MiPushRegistrar {
    public static String appId;
    public static String appKey;

    public static void registerPush(Context context, String appId, String appKey) {
        MiPushRegistrar.appId = appId;
        MiPushRegistrar.appKey = appKey;
    }

    public static void unregisterPush(Context context) {
        appId = null;
        appKey = null;
    }
}
