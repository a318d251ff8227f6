/*
 * Answers a provider contains request by returning, under "value", whether the MMKV store called
 * name holds the request's "key".
 */
package app.sp;

import android.content.Context;
import android.os.Bundle;

import app.util.prefs.SpPrefs;

import com.tencent.mmkv.MMKV;
import com.dorvinia.cylavik.sdk.platformtools.sp.SharedPreferencesProvider;

public class MmkvContainsHandler implements SharedPreferencesProvider.CallHandler {

    @Override
    public Bundle handle(String name, Bundle extra) {
        String key = extra.getString("key");
        MMKV mmkv = SpPrefs.open(name, Context.MODE_PRIVATE);
        Bundle bundle = new Bundle();
        bundle.putBoolean("value", mmkv.contains(key));
        return bundle;
    }

}
