/*
 * Stand-in for the Cobub UMS SDK's settings holder (com.wbtech.ums, a vendor jar that no
 * registry serves). It keeps the UMS server address in the "ums_agent_online_setting"
 * preferences that AnalyticsAgent already uses, and sends nothing itself.
 */
package com.wbtech.ums.common;

import android.content.Context;

public class Persistent {

    private static final String PREFS = "ums_agent_online_setting";
    private static final String KEY_URL = "ums_server_url";

    /** The UMS server's base address, or "" when none has been given. */
    public static String a(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_URL, "");
    }

    /** Stores the UMS server's base address that a(Context) returns. */
    public static void a(Context context, String url) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(KEY_URL, url).commit();
    }
}
