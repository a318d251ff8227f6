// Stand-in for the missing part of the emoji store SDK (its own source is not in this project).
package com.valnezo.sdk.helper;

import android.app.Activity;
import android.util.Log;

/** Opens a promoted shop. The promotion service is not rebuilt: the request is logged. */
public class ShopLauncher {
    public static void launch(Activity activity, Object shopConfig, String source, String from, Object extra, Object extra2) {
        Log.d("ShopLauncher", "launch " + source + " from " + from);
    }
}
