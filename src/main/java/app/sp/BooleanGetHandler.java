/*
 * Answers a provider getBoolean request by reading "key" and "defValue" from the request, looking
 * the key up in the MMKV store called name, and returning the result under "value". A request
 * without "defValue" defaults to false.
 */
package app.sp;

import android.content.Context;
import android.os.Bundle;

import app.util.prefs.SpPrefs;

import com.tencent.mmkv.MMKV;
import com.dorvinia.cylavik.sdk.platformtools.sp.SharedPreferencesProvider;

public class BooleanGetHandler implements SharedPreferencesProvider.CallHandler {

    @Override
    public Bundle handle(String name, Bundle extra) {
        String key = extra.getString("key");
        boolean defValue = extra.getBoolean("defValue");
        MMKV mmkv = SpPrefs.open(name, Context.MODE_PRIVATE);
        Bundle bundle = new Bundle();
        bundle.putBoolean("value", mmkv.getBoolean(key, defValue));
        return bundle;
    }

}
