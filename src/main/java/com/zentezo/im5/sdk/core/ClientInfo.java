package com.zentezo.im5.sdk.core;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.provider.Settings;

/**
 * This client as the server sees it: app version, device id and device type (1 for Android).
 */
public final class ClientInfo {

    public static String clientVersion = "";
    public static String deviceId = "";
    public static int deviceType = 1;

    private ClientInfo() {
    }

    public static void init(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            clientVersion = info.versionName == null ? "" : info.versionName;
        } catch (Exception e) {
            clientVersion = "";
        }
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        deviceId = androidId == null ? UniqueIdProvider.getUniqueId() : androidId;
    }
}
