/*
 * Holds one Handler bound to the main looper, created when the class loads, so posts from any
 * thread run on the main thread. It also keeps a global enabled flag with plain accessors.
 */
package app.util;

import android.os.Handler;
import android.os.Looper;

public class MainHandler {
    public static Handler mainHandler;

    static {
        Looper.getMainLooper().getThread();
        mainHandler = new Handler(Looper.getMainLooper());
    }

    public static boolean enabled = true;

    public static boolean getEnabled() {
        return enabled;
    }

    public static void setEnabled(boolean value) {
        enabled = value;
    }
}
