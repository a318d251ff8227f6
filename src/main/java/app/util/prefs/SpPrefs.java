package app.util.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.mmkv.MMKV;

import app.util.AppContext;

/**
 * Opens the app's key-value stores by name. Every store is an MMKV instance, which is also a
 * SharedPreferences and its own Editor.
 */
public class SpPrefs {

    public static MMKV open(String name, int mode) {
        return MMKV.mmkvWithID(name, mode);
    }

    public static SharedPreferences getSharedPreferences(String name, int mode) {
        return open(name, mode);
    }

    /** The app's default store, named after its package. */
    public static MMKV getPrefs(Context context, int mode) {
        return open(context.getPackageName(), mode);
    }

    public static MMKV getPreferences() {
        return getPrefs(AppContext.getContext(), Context.MODE_PRIVATE);
    }
}
