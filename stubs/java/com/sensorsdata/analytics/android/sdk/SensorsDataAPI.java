package com.sensorsdata.analytics.android.sdk;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Sensors Analytics SDK's entry point (the SDK is not served by the registries
 * here). It keeps the anonymous id and the login id the app gives it and sends nothing, since the
 * analytics service is not part of this app; with the options' log switch on it writes each change
 * to the Android log.
 */
public final class SensorsDataAPI {
    private static final String TAG = "SA.SensorsDataAPI";
    private static final SensorsDataAPI INSTANCE = new SensorsDataAPI();

    private SAConfigOptions options;
    private String anonymousId;
    private String loginId;

    private SensorsDataAPI() {
    }

    public static SensorsDataAPI sharedInstance() {
        return INSTANCE;
    }

    public static void startWithConfigOptions(Context context, SAConfigOptions options) {
        synchronized (INSTANCE) {
            INSTANCE.options = options;
        }
        INSTANCE.log("started for " + options.serverUrl);
    }

    public synchronized void identify(String distinctId) {
        anonymousId = distinctId;
        log("identify " + distinctId);
    }

    public synchronized void login(String loginId) {
        this.loginId = loginId;
        log("login " + loginId);
    }

    public synchronized void logout() {
        loginId = null;
        log("logout");
    }

    private synchronized void log(String msg) {
        if (options != null && options.logEnabled) {
            Log.i(TAG, msg);
        }
    }
}
