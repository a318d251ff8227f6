package com.amap.api.location;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for AMap's location SDK (not served by any registry this build reaches). Instead of
 * asking a location service, it reports the position kept in the shared preferences file
 * {@link #PREFS_NAME} (keys "latitude" and "longitude" as strings, "province", "city"). While
 * started it reports on the main thread at once and then every option interval; with no position
 * set it reports {@link #ERROR_NO_LOCATION}.
 */
public class AMapLocationClient {

    public static final String PREFS_NAME = "amap_location_setting";

    public static final int ERROR_NO_LOCATION = 12;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private boolean started;

    private final Runnable report = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            AMapLocationListener target = listener;
            if (target != null) {
                target.onLocationChanged(readLocation());
            }
            if (started && option.interval > 0) {
                handler.postDelayed(this, option.interval);
            }
        }
    };

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void startLocation() {
        if (started) {
            return;
        }
        started = true;
        handler.post(report);
    }

    public void stopLocation() {
        started = false;
        handler.removeCallbacks(report);
    }

    private AMapLocation readLocation() {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String latitude = prefs.getString("latitude", null);
        String longitude = prefs.getString("longitude", null);
        if (latitude == null || longitude == null) {
            return new AMapLocation(ERROR_NO_LOCATION, 0.0, 0.0, null, null);
        }
        try {
            return new AMapLocation(0, Double.parseDouble(latitude), Double.parseDouble(longitude),
                    option.needAddress ? prefs.getString("province", null) : null,
                    option.needAddress ? prefs.getString("city", null) : null);
        } catch (NumberFormatException e) {
            return new AMapLocation(ERROR_NO_LOCATION, 0.0, 0.0, null, null);
        }
    }
}
