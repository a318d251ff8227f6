/*
 * Implements SharedPreferences for one named store by sending each typed read, and each editor
 * commit, through ContentResolver.call to SharedPreferencesProvider.contentUri. Each call passes a
 * method name, the store name and a Bundle of arguments. The handlers in this package, such as
 * StringGetHandler and SpEditorBatchHandler, read the same "key", "defValue" and "editor_bundles"
 * entries and reply with "value" or "result". A null reply makes every read return the caller's
 * default. getAll returns null, while listener registration and apply throw
 * UnsupportedOperationException.
 */
package app.sp;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.dorvinia.cylavik.sdk.platformtools.sp.SharedPreferencesProvider;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class ProviderSharedPreferences implements SharedPreferences {

    public Context context;
    public String name;

    public ProviderSharedPreferences(Context context, String name) {
        this.context = context;
        this.name = name;
    }

    @Override
    public Map<String, ?> getAll() {
        return null;
    }

    /**
     * Only String, Integer, Long, Float and Boolean defaults are put under "defValue". A null
     * value is left out, and the handler then reads its type's default, such as null for a string.
     */
    public final Bundle toBundle(String key, Serializable value) {
        Bundle extra = new Bundle();
        extra.putString("key", key);

        if (value instanceof String)
            extra.putString("defValue", (String) value);
        else if (value instanceof Integer)
            extra.putInt("defValue", (Integer) value);
        else if (value instanceof Long)
            extra.putLong("defValue", (Long) value);
        else if (value instanceof Float)
            extra.putFloat("defValue", (Float) value);
        else if (value instanceof Boolean)
            extra.putBoolean("defValue", (Boolean) value);

        return extra;
    }

    @Override
    @Nullable
    public String getString(String key, @Nullable String defValue) {
        // A null reply returns defValue, and Bundle.getString also returns defValue when "value"
        // is missing or null.
        Bundle bundle = context.getContentResolver().call(SharedPreferencesProvider.contentUri, "getString", name, toBundle(key, defValue));
        return bundle != null ? bundle.getString("value", defValue) : defValue;
    }

    @Nullable
    @Override
    public Set<String> getStringSet(String key, @Nullable Set<String> defValues) {
        // No default is sent: StringSetGetHandler replies null for an absent key, which lands on
        // defValues here.
        Bundle extra = new Bundle();
        extra.putString("key", key);
        Bundle bundle = context.getContentResolver().call(SharedPreferencesProvider.contentUri, "getStringSet", name, extra);
        ArrayList<String> value = bundle == null ? null : bundle.getStringArrayList("value");
        // The reply list is copied into a new HashSet, separate from the Bundle's list.
        return value != null ? new HashSet<String>(value) : defValues;
    }

    @Override
    public int getInt(String key, int defValue) {
        // defValue is boxed to Integer, so toBundle uses putInt. For example, getInt("n", 5) on an
        // absent key sends 5, IntGetHandler returns 5, and 5 comes back.
        Bundle bundle = context.getContentResolver().call(SharedPreferencesProvider.contentUri, "getInt", name, toBundle(key, defValue));
        return bundle != null ? bundle.getInt("value", defValue) : defValue;
    }

    @Override
    public long getLong(String key, long defValue) {
        Bundle bundle = context.getContentResolver().call(SharedPreferencesProvider.contentUri, "getLong", name, toBundle(key, defValue));
        return bundle != null ? bundle.getLong("value", defValue) : defValue;
    }

    @Override
    public float getFloat(String key, float defValue) {
        Bundle bundle = context.getContentResolver().call(SharedPreferencesProvider.contentUri, "getFloat", name, toBundle(key, defValue));
        return bundle != null ? bundle.getFloat("value", defValue) : defValue;
    }

    @Override
    public boolean getBoolean(String key, boolean defValue) {
        Bundle bundle = context.getContentResolver().call(SharedPreferencesProvider.contentUri, "getBoolean", name, toBundle(key, defValue));
        return bundle != null ? bundle.getBoolean("value", defValue) : defValue;
    }

    @Override
    public boolean contains(String key) {
        Bundle extra = new Bundle();
        extra.putString("key", key);
        Bundle bundle = context.getContentResolver().call(SharedPreferencesProvider.contentUri, "contains", name, extra);
        // A missing reply or "value" counts as absent.
        return bundle != null && bundle.getBoolean("value", false);
    }

    @Override
    public android.content.SharedPreferences.Editor edit() {
        // Each call returns a new editor with its own empty batch.
        return new ProviderEditor();
    }

    @Deprecated
    @Override
    public void registerOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener listener) throws UnsupportedOperationException {
        throw new UnsupportedOperationException();
    }

    @Deprecated
    @Override
    public void unregisterOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener listener) throws UnsupportedOperationException {
        throw new UnsupportedOperationException();
    }

    /**
     * Records each edit as a Bundle holding an "editor_method" code, the key and the value, in
     * call order. Codes 1 to 6 are the typed puts, 7 is remove and 8 is clear, matching
     * SpEditorBatchHandler's switch.
     */
    public class ProviderEditor implements SharedPreferences.Editor {

        /**
         * Edits collect here and reach the store only when commit sends them.
         */
        public ArrayList<Bundle> bundles = new ArrayList<Bundle>();

        @Override
        public SharedPreferences.Editor putString(String key, @Nullable String value) {
            bundles.add(toBundle(1, key, value));
            return this;
        }

        @Override
        public SharedPreferences.Editor putStringSet(String key, @Nullable Set<String> values) {
            // A Bundle cannot hold a Set, so the values travel as an ArrayList; a null set is sent
            // without a "value" entry.
            bundles.add(toBundle(2, key, values == null ? null : new ArrayList<String>(values)));
            return this;
        }

        @Override
        public SharedPreferences.Editor putInt(String key, int value) {
            bundles.add(toBundle(3, key, value));
            return this;
        }

        @Override
        public SharedPreferences.Editor putLong(String key, long value) {
            bundles.add(toBundle(4, key, value));
            return this;
        }

        @Override
        public SharedPreferences.Editor putFloat(String key, float value) {
            bundles.add(toBundle(5, key, value));
            return this;
        }

        @Override
        public SharedPreferences.Editor putBoolean(String key, boolean value) {
            bundles.add(toBundle(6, key, value));
            return this;
        }

        /**
         * Values arrive boxed, so putInt's int becomes an Integer and takes the putInt branch. A
         * null value, as from remove or putString(key, null), adds no "value" entry.
         */
        public final Bundle toBundle(int editorMethod, String key, Object value) {
            Bundle extra = new Bundle();
            extra.putInt("editor_method", editorMethod);
            extra.putString("key", key);

            if (value instanceof String)
                extra.putString("value", (String) value);
            else if (value instanceof ArrayList<?>)
                extra.putStringArrayList("value", (ArrayList<String>) value);
            else if (value instanceof Integer)
                extra.putInt("value", (Integer) value);
            else if (value instanceof Float)
                extra.putFloat("value", (Float) value);
            else if (value instanceof Long)
                extra.putLong("value", (Long) value);
            else if (value instanceof Boolean)
                extra.putBoolean("value", (Boolean) value);

            return extra;
        }

        @Override
        public SharedPreferences.Editor remove(String key) {
            // Code 7 carries no value, because the handler uses only the key.
            bundles.add(toBundle(7, key, null));
            return this;
        }

        @Override
        @Nullable
        public SharedPreferences.Editor clear() {
            Bundle extra = new Bundle();
            // Code 8 carries no key, since clear needs none.
            extra.putInt("editor_method", 8);
            bundles.add(extra);
            return this;
        }

        @Override
        public boolean commit() {
            Bundle extra = new Bundle();
            // The whole batch goes in one call under "editor_bundles", and SpEditorBatchHandler
            // applies it and commits once.
            extra.putParcelableArrayList("editor_bundles", bundles);
            Bundle bundle = context.getContentResolver().call(SharedPreferencesProvider.contentUri, "editor", name, extra);
            // A null reply, or one without "result", reports failure.
            return bundle != null && bundle.getBoolean("result");
        }

        @Deprecated
        @Override
        public void apply() throws UnsupportedOperationException {
            throw new UnsupportedOperationException();
        }
    }
}
