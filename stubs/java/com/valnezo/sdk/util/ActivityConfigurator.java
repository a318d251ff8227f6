// Stand-in for the missing part of the emoji store SDK (its own source is not in this project).
package com.valnezo.sdk.util;

import android.app.Activity;

/** Gives a store page a plain window without a title bar. */
public class ActivityConfigurator {
    public static void configure(Activity activity) {
        activity.getWindow().clearFlags(android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
}
