/*
 * Fills the pay library's static settings once, when this class is first initialised: app id,
 * version code read through the application context, key, debug flag and base URL.
 */
package app.recharge;

import android.text.TextUtils;

import app.server.ServerHosts;
import app.util.AppContext;
import app.util.AppInfo;
import d.b.c.a.pay.PayConfig;
import app.pay.request.PayUrls;
import app.device.DeviceIdManager;

public final class AppConfig {
    public static final AppConfig INSTANCE = null;

    static {
        PayConfig.payAppId = "YOUR_PAY_APP_ID";
        PayConfig.appVersion = AppInfo.getVersionCode(AppContext.context);
        PayConfig.appKey = "";
        PayConfig.debugMode = !TextUtils.isEmpty("");
        String deviceId = DeviceIdManager.deviceId;
        // The base URL is copied from payHost at that moment, so later changes to payHost are not
        // picked up.
        PayUrls.baseUrl = ServerHosts.payHost;
    }
}
