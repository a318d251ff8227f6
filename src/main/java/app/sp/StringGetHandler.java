/*
 * Answers a provider getString request by reading "key" and "defValue", looking the key up in the
 * MMKV store called name, and returning the result under "value". A request without "defValue"
 * passes null as the default.
 */
package app.sp;

import android.content.Context;
import android.os.Bundle;

import app.util.prefs.SpPrefs;

import com.tencent.mmkv.MMKV;
import com.dorvinia.cylavik.sdk.platformtools.sp.SharedPreferencesProvider;

public class StringGetHandler implements SharedPreferencesProvider.CallHandler {

    @Override
    public Bundle handle(String name, Bundle extra) {
        String key = extra.getString("key");
        String defValue = extra.getString("defValue");
        MMKV mmkv = SpPrefs.open(name, Context.MODE_PRIVATE);
        Bundle bundle = new Bundle();
        bundle.putString("value", mmkv.getString(key, defValue));
        return bundle;
    }

}
