package app.analytics.sender;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;

import com.wbtech.ums.common.Persistent;

import org.json.JSONArray;
import org.json.JSONException;

import app.crash.model.ReportResult;
import app.support.HttpHelper;
import app.util.DeviceUtils;

/**
 * Keeps the analytics records that could not be posted, per type ("eventInfo", "clientData"),
 * and posts them again on the agent's handler while a network is available. A record that still
 * fails stays stored for the next try.
 */
public final class DataSender {

    private static final String PREFS = "ums_agent_cache_data";

    public static void enqueue(Handler handler, final String type, String info, final Context context) {
        synchronized (DataSender.class) {
            SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
            JSONArray records = read(prefs, type);
            records.put(info);
            prefs.edit().putString(type, records.toString()).commit();
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                flush(type, context);
            }
        });
    }

    public static void flush(String type, Context context) {
        if (!DeviceUtils.isNetworkAvailable(context)) {
            return;
        }
        String url = Persistent.a(context) + ("clientData".equals(type) ? "/v1/postclientdata" : "/v1/postevent");
        synchronized (DataSender.class) {
            SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
            JSONArray records = read(prefs, type);
            JSONArray left = new JSONArray();
            for (int i = 0; i < records.length(); i++) {
                String info = records.optString(i);
                ReportResult result = HttpHelper.post(url, info);
                if (!result.success) {
                    left.put(info);
                }
            }
            prefs.edit().putString(type, left.toString()).commit();
        }
    }

    private static JSONArray read(SharedPreferences prefs, String type) {
        try {
            return new JSONArray(prefs.getString(type, "[]"));
        } catch (JSONException e) {
            return new JSONArray();
        }
    }
}
