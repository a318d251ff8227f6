/*
 * Answers a provider getStringSet request by returning the stored set as an ArrayList under
 * "value", since a Bundle has no string-set type. For an absent key it returns null, so the caller
 * falls back to its own default.
 */
package app.sp;

import android.content.Context;
import android.os.Bundle;

import app.util.prefs.SpPrefs;

import com.dorvinia.cylavik.sdk.platformtools.sp.SharedPreferencesProvider;

import java.util.ArrayList;
import java.util.Set;

public class StringSetGetHandler implements SharedPreferencesProvider.CallHandler {

    @Override
    public Bundle handle(String name, Bundle extra) {
        String key = extra.getString("key");
        Set<String> set = SpPrefs.open(name, Context.MODE_PRIVATE).getStringSet(key, null);
        if (set != null) {
            Bundle bundle = new Bundle();
            bundle.putStringArrayList("value", new ArrayList<String>(set));
            return bundle;
        }
        return null;
    }

}
