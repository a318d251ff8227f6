/*
 * Answers a provider editor request by replaying the edit Bundles in "editor_bundles" onto the
 * MMKV store called name, in list order. It then commits and returns the outcome under "result".
 * Each Bundle's "editor_method" code, written by ProviderEditor, selects which edit to apply.
 */
package app.sp;

import android.content.SharedPreferences;
import android.os.Bundle;

import app.util.prefs.SpPrefs;

import com.dorvinia.cylavik.sdk.platformtools.sp.SharedPreferencesProvider;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class SpEditorBatchHandler implements SharedPreferencesProvider.CallHandler {

    @Override
    public Bundle handle(String name, Bundle extra) {
        // The opened store is used directly as the Editor; mode 0 equals Context.MODE_PRIVATE.
        android.content.SharedPreferences.Editor editor = SpPrefs.open(name, 0);
        List<Bundle> list = extra.getParcelableArrayList("editor_bundles");
        // Without a batch, nothing is written and "result" is false.
        if (list == null) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("result", false);
            return bundle;
        }
        for (Bundle e : list) {
            // For code 8 the key is null and unused.
            String key = e.getString("key");
            // Codes outside 1 to 8 match no case and are skipped. A missing "value" reads as 0,
            // false or null depending on the type.
            switch (e.getInt("editor_method")) {
                case 1: // put string
                    editor.putString(key, e.getString("value"));
                    break;
                case 2: // put string set
                    ArrayList<String> stringArrayList = e.getStringArrayList("value");
                    // A null list stores a null set, as sent by putStringSet(key, null).
                    editor.putStringSet(key, stringArrayList == null ? null : new HashSet<String>(stringArrayList));
                    break;
                case 3: // put int
                    editor.putInt(key, e.getInt("value"));
                    break;
                case 4: // put long
                    editor.putLong(key, e.getLong("value"));
                    break;
                case 5: // put float
                    editor.putFloat(key, e.getFloat("value"));
                    break;
                case 6: // put boolean
                    editor.putBoolean(key, e.getBoolean("value"));
                    break;
                case 7: // remove
                    editor.remove(key);
                    break;
                case 8: // clear
                    editor.clear();
                    break;
            }
        }
        Bundle bundle = new Bundle();
        bundle.putBoolean("result", editor.commit());
        return bundle;
    }

}
