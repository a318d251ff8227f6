// Stand-in for the missing part of the emoji store SDK (its own source is not in this project).
package com.valnezo.sdk;

import android.util.Log;

/** Ad tracking is not rebuilt: an ad's open result is logged. */
public class EventReporter {
    public static void report(String appId, String action, String adId, String sessionId, String path) {
        Log.d("EventReporter", action + " " + adId + " " + path);
    }
}
