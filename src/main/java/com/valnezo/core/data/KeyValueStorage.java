package com.valnezo.core.data;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's small key/value store, kept in shared preferences.
 */
public class KeyValueStorage {

    public final SharedPreferences preferences;

    public KeyValueStorage(Context context, String name) {
        preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public void put(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public void put(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }

    public String getString(String key) {
        return preferences.getString(key, null);
    }

    public long getLong(String key, long defaultValue) {
        return preferences.getLong(key, defaultValue);
    }
}
