package com.talletra.host;

import android.content.Context;
import android.os.Build;

import com.dorvinia.cylavik.cobub.Cobub;

import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stands in for Cobub's native library "cobub", which the project doesn't hold, in the members
 * the app calls: initCobub keeps the channel and version, and the others build the plain JSON
 * records that AnalyticsAgent posts to Cobub's server, each with the user id that LoginManger
 * stores as the "identifier" setting.
 */
@Implements(Cobub.class)
public class ShadowCobub {
    private static String channelId;
    private static String version;

    @Implementation
    public static void initCobub(String channelId, String version) {
        ShadowCobub.channelId = channelId;
        ShadowCobub.version = version;
    }

    /** AnalyticsAgent hands in the event's id, the activity's name, the event's label and count. */
    @Implementation
    public static String getEventString(Context context, String eid, String label, String accumulation, int eventcounts) {
        Map<String, Object> record = record(context);
        record.put("eventId", eid);
        record.put("activity", label);
        record.put("label", accumulation);
        record.put("acc", eventcounts);
        return new JSONObject(record).toString();
    }

    @Implementation
    public static String getClientDataString(Context context) {
        Map<String, Object> record = record(context);
        record.put("osVersion", Build.VERSION.RELEASE);
        record.put("model", Build.MODEL);
        return new JSONObject(record).toString();
    }

    /** The client data again, as AnalyticsAgent sends it once per start after the first. */
    @Implementation
    public static String getJSONObject(Context context) {
        return getClientDataString(context);
    }

    private static Map<String, Object> record(Context context) {
        Map<String, Object> record = new LinkedHashMap<>();
        record.put("identifier", context.getSharedPreferences("ums_agent_online_setting", 0).getString("identifier", ""));
        record.put("channel", channelId);
        record.put("version", version);
        record.put("time", System.currentTimeMillis());
        return record;
    }
}
