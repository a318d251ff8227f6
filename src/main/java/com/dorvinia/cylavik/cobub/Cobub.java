/*
 * Exposes a native statistics library through static JNI methods. The class's static initializer
 * loads that library, so loading must succeed before any native method here can be called.
 */
package com.dorvinia.cylavik.cobub;

import android.content.Context;

import app.util.LibraryLoader;

/**
 * 统计云的JNI接口封装。
 */
public class Cobub {

    public static int COBUB_CHECK_CODE;
    public static String COBUB_SO_VERSION = "1.3.2";

    static {
        // Runs once, when the class is first used; if loading fails, class initialization fails
        // and none of the native methods can be reached.
        LibraryLoader.loadLibrary("cobub");
    }

    public static native void initCobub(String channelId, String version);

    public static native String onPause(Context context, String pn, String timeStamp, long sid);

    public static native void onResume(Context context, long sid);

    public static native String getEventString(Context context, String eid, String label, String accumulation, int eventcounts);

    public static native void destroy();

    public static native String getClientDataString(Context context);

    public static native String getCobubString(Context context, int token, String appkey, String[] versions, int isPad, String debugFlag, String pid, String uploadURI, String displaySize, int compressLevel);

    public static native String getJSONObject(Context context);

    public static native String getPkgDataString(Context context);
}
