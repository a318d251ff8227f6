/*
 * Gives access to the crash_catcher SharedPreferences, opened in private mode from the context
 * held by CrashCatcher. getInstance must run first, because constructing the helper fills the
 * static prefs field that callers then use directly.
 */
package app.crash.util;

import android.content.Context;
import android.content.SharedPreferences;

import app.crash.CrashCatcher;

import java.util.HashMap;
import java.util.Map;

/**
 * 以单例方式持有 crash_catcher 的 SharedPreferences
 */

public class PrefsHelper {

    public final static Map<String, PrefsHelper> instances = new HashMap<>();
    public static SharedPreferences prefs;

    /**
     * Needs CrashCatcher.getInstance().context to be non-null, or this throws a
     * NullPointerException.
     */
    public PrefsHelper(String fileName, int mode) {
        prefs = CrashCatcher.getInstance().context.getSharedPreferences(fileName, mode);
    }

    public static PrefsHelper getInstance() {
        PrefsHelper prefHelper = instances.get("crash_catcher");
        if (prefHelper == null) {
            synchronized (PrefsHelper.class) {
                prefHelper = instances.get("crash_catcher");
                if (prefHelper == null) {
                    prefHelper = new PrefsHelper("crash_catcher", Context.MODE_PRIVATE);
                    instances.put("crash_catcher", prefHelper);
                }
            }
        }
        return prefHelper;
    }

}
