// Stand-in for the missing part of the emoji store SDK (its own source is not in this project).
package com.valnezo.sdk.helper;

import android.app.Activity;

import java.lang.ref.WeakReference;

/** Remembers the last store activity created. */
public class ActivityRegistry {
    public static WeakReference<Activity> current;

    public static void register(Activity activity) {
        current = new WeakReference<>(activity);
    }
}
