package com.huawei.hms.aaid;

import android.content.Context;

import com.huawei.hms.common.ApiException;

/**
 * Stand-in for the HMS SDK's instance id, which asks HMS Core on the phone for a push token.
 * HMS Core is not on this device, so asking for or deleting a token fails.
 */
public class HmsInstanceId {
    /** The status code of a call made without HMS Core. */
    public static final int HMS_CORE_MISSING = 907135000;

    public final Context context;

    public HmsInstanceId(Context context) {
        this.context = context;
    }

    public static HmsInstanceId getInstance(Context context) {
        return new HmsInstanceId(context);
    }

    public String getToken(String appId, String scope) throws ApiException {
        throw new ApiException(HMS_CORE_MISSING, "HMS Core is not installed");
    }

    public void deleteToken(String appId, String scope) throws ApiException {
        throw new ApiException(HMS_CORE_MISSING, "HMS Core is not installed");
    }
}
