package com.zentezo.im5.sdk.core;

import android.content.Context;
import android.content.SharedPreferences;

import com.zentezo.im5.sdk.utils.AppUtils;

import java.util.UUID;

/**
 * An id made once per installation and kept in the SDK's preferences.
 */
public final class UniqueIdProvider {

    private static volatile String uniqueId;

    private UniqueIdProvider() {
    }

    public static synchronized String getUniqueId() {
        if (uniqueId == null) {
            if (AppUtils.context == null) {
                return "";
            }
            SharedPreferences prefs = AppUtils.context.getSharedPreferences("im5sdk", Context.MODE_PRIVATE);
            String id = prefs.getString("unique_id", null);
            if (id == null) {
                id = UUID.randomUUID().toString();
                prefs.edit().putString("unique_id", id).apply();
            }
            uniqueId = id;
        }
        return uniqueId;
    }
}
