/*
 * Answers a provider getLong request by reading "key" and "defValue", looking the key up in the
 * MMKV store called name, and returning the result under "value". A request without "defValue"
 * defaults to 0L.
 */
package app.sp;

import android.content.Context;
import android.os.Bundle;

import app.util.prefs.SpPrefs;

import com.tencent.mmkv.MMKV;
import com.dorvinia.cylavik.sdk.platformtools.sp.SharedPreferencesProvider;

public class LongGetHandler implements SharedPreferencesProvider.CallHandler {

    @Override
    public Bundle handle(String name, Bundle extra) {
        String key = extra.getString("key");
        long defValue = extra.getLong("defValue");
        MMKV mmkv = SpPrefs.open(name, Context.MODE_PRIVATE);
        Bundle bundle = new Bundle();
        bundle.putLong("value", mmkv.getLong(key, defValue));
        return bundle;
    }

}
