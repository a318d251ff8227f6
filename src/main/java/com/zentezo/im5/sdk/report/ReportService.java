package com.zentezo.im5.sdk.report;

import com.zentezo.im5.mlog.Logs;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Network and sign-in events of the SDK, as an event name with key/value pairs; written to the
 * log as JSON.
 */
public final class ReportService {

    private static final String TAG = "im5.ReportService";

    private ReportService() {
    }

    public static void report(String event, Object... keyValues) {
        JSONObject json = new JSONObject();
        try {
            json.put("event", event);
            for (int i = 0; i + 1 < keyValues.length; i += 2) {
                json.put(String.valueOf(keyValues[i]), keyValues[i + 1]);
            }
        } catch (JSONException e) {
            Logs.e(TAG, "report() " + e.getMessage());
        }
        Logs.i(TAG, json.toString());
    }
}
