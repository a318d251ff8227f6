/*
 * Stand-in for the MMKV key-value store (com.tencent:mmkv), whose native library does not load
 * under Robolectric. It keeps each MMKV id in a private SharedPreferences file of the same name
 * and offers only the members this app calls.
 */
package com.tencent.mmkv;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Base64;

import java.util.Map;
import java.util.Set;

import app.util.AppContext;

public class MMKV implements SharedPreferences, SharedPreferences.Editor {

    private final SharedPreferences prefs;

    private MMKV(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    public static MMKV mmkvWithID(String mmapID) {
        return new MMKV(AppContext.context.getSharedPreferences(mmapID, Context.MODE_PRIVATE));
    }

    public static MMKV mmkvWithID(String mmapID, int mode) {
        return new MMKV(AppContext.context.getSharedPreferences(mmapID, Context.MODE_PRIVATE));
    }

    public static MMKV defaultMMKV() {
        return mmkvWithID("mmkv.default");
    }

    public boolean encode(String key, Parcelable value) {
        Parcel parcel = Parcel.obtain();
        try {
            value.writeToParcel(parcel, 0);
            prefs.edit().putString(key, Base64.encodeToString(parcel.marshall(), Base64.NO_WRAP)).commit();
        } finally {
            parcel.recycle();
        }
        return true;
    }

    public <T extends Parcelable> T decodeParcelable(String key, Class<T> tClass) {
        String text = prefs.getString(key, null);
        if (text == null) {
            return null;
        }
        byte[] bytes = Base64.decode(text, Base64.NO_WRAP);
        Parcel parcel = Parcel.obtain();
        try {
            parcel.unmarshall(bytes, 0, bytes.length);
            parcel.setDataPosition(0);
            @SuppressWarnings("unchecked")
            Parcelable.Creator<T> creator = (Parcelable.Creator<T>) tClass.getField("CREATOR").get(null);
            return creator.createFromParcel(parcel);
        } catch (ReflectiveOperationException e) {
            return null;
        } finally {
            parcel.recycle();
        }
    }

    @Override public Map<String, ?> getAll() { return prefs.getAll(); }
    @Override public String getString(String key, String defValue) { return prefs.getString(key, defValue); }
    @Override public Set<String> getStringSet(String key, Set<String> defValues) { return prefs.getStringSet(key, defValues); }
    @Override public int getInt(String key, int defValue) { return prefs.getInt(key, defValue); }
    @Override public long getLong(String key, long defValue) { return prefs.getLong(key, defValue); }
    @Override public float getFloat(String key, float defValue) { return prefs.getFloat(key, defValue); }
    @Override public boolean getBoolean(String key, boolean defValue) { return prefs.getBoolean(key, defValue); }
    @Override public boolean contains(String key) { return prefs.contains(key); }
    @Override public Editor edit() { return this; }

    @Override public void registerOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener listener) {
        prefs.registerOnSharedPreferenceChangeListener(listener);
    }

    @Override public void unregisterOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener listener) {
        prefs.unregisterOnSharedPreferenceChangeListener(listener);
    }

    // Writes go straight to the store, as MMKV writes each put at once.
    @Override public Editor putString(String key, String value) { prefs.edit().putString(key, value).commit(); return this; }
    @Override public Editor putStringSet(String key, Set<String> values) { prefs.edit().putStringSet(key, values).commit(); return this; }
    @Override public Editor putInt(String key, int value) { prefs.edit().putInt(key, value).commit(); return this; }
    @Override public Editor putLong(String key, long value) { prefs.edit().putLong(key, value).commit(); return this; }
    @Override public Editor putFloat(String key, float value) { prefs.edit().putFloat(key, value).commit(); return this; }
    @Override public Editor putBoolean(String key, boolean value) { prefs.edit().putBoolean(key, value).commit(); return this; }
    @Override public Editor remove(String key) { prefs.edit().remove(key).commit(); return this; }
    @Override public Editor clear() { prefs.edit().clear().commit(); return this; }
    @Override public boolean commit() { return true; }
    @Override public void apply() { }
}
