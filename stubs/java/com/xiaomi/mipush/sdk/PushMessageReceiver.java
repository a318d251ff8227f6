package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the Xiaomi push SDK's message receiver, under the callback names the app
 * overrides: b a notification arrived, a a command result, d a pass-through message, e the
 * register result. The push service that would send these is not on this device, so onReceive
 * gets nothing to hand on.
 */
public abstract class PushMessageReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }

    public void a(Context context, MiPushCommandMessage commandMessage) {
    }

    public void b(Context context, MiPushMessage message) {
    }

    public void d(Context context, MiPushMessage message) {
    }

    public void e(Context context, MiPushCommandMessage commandMessage) {
    }
}
