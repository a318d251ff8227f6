/*
 * Debug-level logging helper; its TAG is the CrashCatcher class's simple name.
 */
package app.crash.util;

import android.util.Log;

import app.crash.CrashCatcher;

public class CrashLog {

    public static final String TAG = CrashCatcher.class.getSimpleName();

    public static void log(String tag, String info) {
        Log.d(tag, info);
    }

}
