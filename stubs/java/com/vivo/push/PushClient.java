package com.vivo.push;

import android.content.Context;

/**
 * Stand-in for the vivo push SDK's client, whose push service runs only on the vendor's phones.
 * This device has no such service: push is not supported, turning push on or off fails with a
 * non-zero state and there is no register id.
 */
public class PushClient {
    /** The state an action gets when the device has no push service. */
    public static final int STATE_NOT_SUPPORTED = 101;

    public static PushClient instance;

    public final Context context;

    public PushClient(Context context) {
        this.context = context;
    }

    public static synchronized PushClient getInstance(Context context) {
        if (instance == null) {
            instance = new PushClient(context.getApplicationContext());
        }
        return instance;
    }

    public void initialize() {
    }

    public String getVersion() {
        return "none";
    }

    public boolean isSupport() {
        return false;
    }

    public String getRegId() {
        return null;
    }

    public void turnOnPush(IPushActionListener listener) {
        if (listener != null) {
            listener.onStateChanged(STATE_NOT_SUPPORTED);
        }
    }

    public void turnOffPush(IPushActionListener listener) {
        if (listener != null) {
            listener.onStateChanged(STATE_NOT_SUPPORTED);
        }
    }
}
