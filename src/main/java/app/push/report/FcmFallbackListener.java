/*
 * Wraps an app-supplied listener and sits between the push SDK and it. Each received message first
 * posts an exposure event. For channel 8, unless the delegate filters the message, it then sends a
 * GET receipt to the configured FCM service, and an OkHttp callback posts the outcome as an
 * upload-receipt event. Finally the message goes to the delegate if the delegate intercepts the
 * channel; otherwise this class shows a notification itself through pushManager.pushBase. Clicks
 * are only forwarded, never displayed here.
 */
package app.push.report;

import android.os.Build;
import android.text.TextUtils;

import com.dorvinia.lzpushbase.bean.PushMessage;
import com.dorvinia.lzpushbase.interfaces.IPushMsgListener;

import app.util.NetworkUtils;
import app.download.CoroutineUtils;
import app.push.vendor.VendorCodes;
import app.push.report2.PushRdsEvents;
import app.push.upload.TokenUploader;
import app.text.AppUtils2;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

public class FcmFallbackListener implements IPushMsgListener {
    /**
     * May be null; every use below checks for null first, so the wrapper still works without an
     * app listener.
     */
    public final IPushMsgListener delegate;
    public final PushSdkManager pushManager;

    public FcmFallbackListener(PushSdkManager pushSdkManager, IPushMsgListener callback) {
        this.pushManager = pushSdkManager;
        this.delegate = callback;
    }

    /**
     * Always false, so this wrapper never filters anything itself; whether a receipt is skipped is
     * decided only by the delegate's answer inside onMessageReceived.
     */
    @Override
    public boolean isFilterCallBack(int pushChannel, PushMessage message) {
        return false;
    }

    @Override
    public void onMessageReceived(int pushChannel, PushMessage message) {
        // Copied into a local so it can be replaced by "none" for the receipt URL without changing
        // the message that is later shown or forwarded.
        String groupId = message.groupId;
        CoroutineUtils.logDebug("PushSdkManager", AppUtils2.newBuilderWith("onMessageReceived(监听到通知栏消息回调):\n").append(message.toString()).toString());
        //接收到消息上报
        try {
            String sdkVersion = PushSdkManager.getInstance().getChannelVersion(pushChannel);
            String deviceInfo = Build.MODEL;
            String networkInfo = NetworkUtils.networkType();
            String sysVersion = Build.VERSION.RELEASE;
            // The SDK channel is converted for the report, e.g. channel 31 becomes vendor code 2
            // and an unknown channel becomes -1.
            PushRdsEvents.postPushNotificationExposure(groupId, VendorCodes.toVendorCode(pushChannel), sdkVersion, 0, deviceInfo, networkInfo, sysVersion);
        } catch (Exception exception) {
        }

        // google fcm消息回执
        if (null == pushManager.pushConfig) {
            // With no config the receipt is skipped, but display still runs below, with a null
            // notification config.
            CoroutineUtils.logError("PushSdkManager", "get google error(google消息回执失败)");
        } else if (8 == pushChannel) {
            // Stays false when there is no delegate or when isFilterCallBack throws, so in both
            // cases the receipt is still sent.
            boolean result = false;
            if (null != delegate) {
                try {
                    result = delegate.isFilterCallBack(pushChannel,message);
                    if (result) {
                        CoroutineUtils.logInfo("PushSdkManager", "filter fcm callback true (fcm 消息过滤为true，不进行消息上报)");
                    }
                } catch (Exception e) {
                    CoroutineUtils.logException("PushSdkManager", e);
                }
            }
            if (!result) {
                // These values are read once, when the message arrives. The callback below reads
                // the push type, token and service again later, on OkHttp's thread.
                TokenUploader pushTokenUploader = TokenUploader.getInstance();
                String fcmServiceUrl = pushManager.pushConfig.getFcmService();
                String appId = pushManager.pushConfig.getPushAppId();
                String token = pushManager.getPushToken();

                // Failure reports status 1 with the exception message; any HTTP response reports
                // status 0 with a null error.
                Callback callback = new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        CoroutineUtils.logError("PushSdkManager", "onFailure:" + e);
                        // This is the manager's current push type, not the channel of the received
                        // message. The appId reported below is getFcmService(), not the
                        // getPushAppId() value sent in the URL.
                        int pushChannel = pushManager.getPushType();
                        String token = pushManager.getPushToken();
                        String errorMessage = e.getMessage();
                        String appId = pushManager.pushConfig.getFcmService();
                        try {
                            String deviceInfo = Build.MODEL;
                            String networkInfo = NetworkUtils.networkType();
                            String sysVersion = Build.VERSION.RELEASE;
                            PushRdsEvents.postPushUploadReceipt(VendorCodes.toVendorCode(pushChannel), token, 1, deviceInfo, networkInfo, errorMessage, sysVersion, appId);
                        } catch (Exception exception) {
                            CoroutineUtils.logException("PushRdsReporter", exception);
                        }
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        CoroutineUtils.logDebug("onResponse:" + response);
                        // Closed at once with the body unread; OkHttp calls onResponse for any
                        // HTTP status, so error statuses are also reported as 0.
                        response.close();
                        int pushChannel = pushManager.getPushType();
                        String token = pushManager.getPushToken();
                        String appId = pushManager.pushConfig.getFcmService();
                        try {
                            String deviceInfo = Build.MODEL;
                            String networkInfo = NetworkUtils.networkType();
                            String sysVersion = Build.VERSION.RELEASE;
                            PushRdsEvents.postPushUploadReceipt(VendorCodes.toVendorCode(pushChannel), token, 0, deviceInfo, networkInfo, null, sysVersion, appId);
                        } catch (Exception exception) {
                            CoroutineUtils.logException("PushRdsReporter", exception);
                        }
                    }
                };


                try {
                    if (TextUtils.isEmpty(fcmServiceUrl)) {
                        CoroutineUtils.logError("google get error (没有设置google服务地址，google回执上报失败)");
                    } else {
                        String url;
                        if (fcmServiceUrl.startsWith("http")) {
                            url = fcmServiceUrl;
                        } else {
                            url = "https://" + fcmServiceUrl;
                        }
                        if (TextUtils.isEmpty(groupId)) {
                            groupId = "none";
                        }

                        // The final request has the form
                        // <url>/push/callback/fcm?appId=…&groupId=…&token=….
                        StringBuilder args = new StringBuilder(String.format("%s/push/callback/fcm?", url));

                        args.append("appId=" + appId + "&").append("groupId=" + groupId + "&").append("token=" + token);

                        Request.Builder requestBuilder = new Request.Builder();
                        requestBuilder.url(args.toString());
                        requestBuilder.get();
                        // Shares TokenUploader's OkHttp client. enqueue is asynchronous, so
                        // display below happens before the receipt finishes.
                        Call call = pushTokenUploader.client.newCall(requestBuilder.build());
                        call.enqueue(callback);
                    }
                } catch (Exception e) {
                    // A failure while building or enqueuing the request is only logged; display of
                    // the message still goes ahead.
                    CoroutineUtils.logException(e);
                }
            }
        }

        //后续消息是否展示逻辑
        if (null != delegate && delegate.intercept(pushChannel)) {
            // When the delegate intercepts, it alone handles the message and pushBase is never
            // called. Otherwise pushBase shows it using the config's notification settings, or
            // null when there is no config.
            delegate.onMessageReceived(pushChannel, message);
        } else {
            //基于推送设置展示推送消息
            pushManager.pushBase.showNotification(pushManager.pushConfig == null ? null : pushManager.pushConfig.getNotificationConfig(), message);
        }
    }

    /**
     * Always true; the SDK is told this wrapper handles every channel, and the delegate's own
     * intercept decides what happens next.
     */
    @Override
    public boolean intercept(int pushChannel) {
        return true;
    }

    @Override
    public void onMessageClick(int pushChannel, PushMessage message) {
        CoroutineUtils.logInfo("PushSdkManager", AppUtils2.newBuilderWith("onMessageReceived(监听到通知栏点击):\n").append(message.toString()).toString());
        // When the delegate is missing or does not intercept the channel, the click is only logged
        // and goes nowhere else.
        if (null != delegate && delegate.intercept(pushChannel)) {
            delegate.onMessageClick(pushChannel, message);
        }
    }
}
