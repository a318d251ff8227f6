/*
 * Gathers device, network, timing and retry details for one push initialization result and
 * forwards them to PushRdsEvents.postPushInitReport. It reads startTime, retryCount and pushAppId
 * from the shared PushInitState singleton, so those fields should be set before this runs. It also
 * updates the singleton's isFirst from a stored preference.
 */
package app.push.report2;

import android.os.Build;

import app.download.CoroutineUtils;
import app.util.AppContext;
import app.util.NetworkUtils;
import app.push.report.PushSdkManager;
import app.push.device.DeviceVendor;
import app.push.storage.SharedPrefsStore;
import app.push.vendor.VendorCodes;

public class PushRdsReporter {

    public static void reportPushInit(int channel, String token, int rcode, String errMsg) {
        try {
            PushSdkManager sdkManager = PushSdkManager.getInstance();

            String sdkVersion = sdkManager.getChannelVersion(channel);
            String model = Build.MODEL;
            String networkType = NetworkUtils.networkType();
            boolean notifStatus = CoroutineUtils.isNotificationEnabled(AppContext.context);
            // Example: a startTime of 1000 and a current time of 4500 give a cost of 3500. If
            // startTime was never set it stays 0, and the cost equals the current epoch millis.
            long cost = System.currentTimeMillis() - PushInitState.instance.startTime;

            int retryCount = PushInitState.instance.retryCount;
            // True when the reported channel differs from the device's own vendor code.
            boolean spareChannel = DeviceVendor.getVendorCode() != channel;
            int channel2 = VendorCodes.toVendorCode(channel);
            String pushAppId = PushInitState.instance.pushAppId;

            try {
                // Reads the stored flag with a default of true, then stores false. Only a call
                // that finds no stored flag reports isFirst as 1. If storage throws, isFirst keeps
                // its previous value.
                PushInitState.instance.isFirst = SharedPrefsStore.getInstance().get("push_sdk_is_first", true);
                // 默认标记为已经初始化过
                SharedPrefsStore.getInstance().put("push_sdk_is_first", false);
            } catch (Exception e) {
                CoroutineUtils.logException(e);
            }

            String deviceOSVersions = Build.VERSION.RELEASE;
            PushRdsEvents.postPushInitReport(channel2, sdkVersion, model, networkType, pushAppId, token, rcode, errMsg, retryCount, cost, spareChannel, notifStatus, PushInitState.instance.isFirst, deviceOSVersions);
        } catch (Exception e){
            CoroutineUtils.logException("PushRdsReporter", e);
        }
    }
}
