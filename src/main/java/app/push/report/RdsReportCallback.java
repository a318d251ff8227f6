/*
 * OkHttp callback for the push token upload request. It sets the manager's needUpload flag from
 * the outcome: false on a transport failure, true on any HTTP response. It then posts an
 * upload-token event with status 1 and the error message, or status 0 and no error. Device model,
 * network type and OS release go with every event.
 */
package app.push.report;

import android.os.Build;

import app.util.NetworkUtils;
import app.download.CoroutineUtils;
import app.push.vendor.VendorCodes;
import app.push.report2.PushRdsEvents;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class RdsReportCallback implements Callback {
    public final PushSdkManager manager;

    public RdsReportCallback(PushSdkManager pushSdkManager) {
        this.manager = pushSdkManager;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        // Set before anything else, so the flag changes even if building the report afterwards
        // throws.
        this.manager.needUpload = false;
        CoroutineUtils.logError("onFailure：" + e);
        int pushChannel = this.manager.getPushType();
        String token = this.manager.getPushToken();
        String errorMessage = e.getMessage();
        // The value sent as appId in the event is the token service returned by getTokenService().
        // It is read at callback time, so it reflects the config as it is then.
        String appId = this.manager.pushConfig.getTokenService();
        try {
            String deviceInfo = Build.MODEL;
            String networkInfo = NetworkUtils.networkType();
            String sysVersion = Build.VERSION.RELEASE;
            // The current push type is converted for the report; for example, channel 34 becomes
            // vendor code 7.
            PushRdsEvents.postPushUploadToken(VendorCodes.toVendorCode(pushChannel), token, 1, deviceInfo, networkInfo, errorMessage, sysVersion, appId);
        } catch (Exception exception) {
            CoroutineUtils.logException("PushRdsReporter", exception);
        }
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        this.manager.needUpload = true;
        CoroutineUtils.logDebug("onResponse：" + response);
        // The body is never read; OkHttp calls onResponse for every HTTP status, so an error
        // status also sets needUpload to true and reports 0.
        response.close();
        int pushChannel = this.manager.getPushType();
        String token = this.manager.getPushToken();
        String appId = this.manager.pushConfig.getTokenService();
        try {
            String deviceInfo = Build.MODEL;
            String networkInfo = NetworkUtils.networkType();
            String sysVersion = Build.VERSION.RELEASE;
            PushRdsEvents.postPushUploadToken(VendorCodes.toVendorCode(pushChannel), token, 0, deviceInfo, networkInfo, null, sysVersion,appId);

        } catch (Exception exception) {
            // Report failures are only logged, so the flag set above stays in place.
            CoroutineUtils.logException("PushRdsReporter", exception);
        }
    }
}
