/*
 * Forwards HMS events to HuaWeiPushProxy.HuaWeiPushBroadcastReciver through broadcasts with action
 * "push_huawei_msg". The "method" extra names the event, and "msg" carries a token string or a
 * RemoteMessage. Sent and send-error events are only logged here.
 */
package com.dorvinia.pushsdk_huawei;

import android.content.Intent;
import android.text.TextUtils;

import com.huawei.hms.push.HmsMessageService;
import com.huawei.hms.push.RemoteMessage;

import app.download.CoroutineUtils;
import app.util.AppContext;

public class HuaWeiReceiver extends HmsMessageService {
    public static final String TAG = "HuaWeiReceiver";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        CoroutineUtils.logInfo(TAG, " onMessageReceived:remoteMessage = " + remoteMessage);
        try {
            Intent intent = new Intent();
            intent.setAction("push_huawei_msg");
            String pkgName = CoroutineUtils.getPackageName(this);
            // When no package name is found, the broadcast goes out without a package restriction.
            if (!TextUtils.isEmpty(pkgName)) {
                intent.setPackage(pkgName);
            }
            intent.putExtra("method", HuaWeiPushProxy.ACTION_MSG_RECEVIER);
            // Stored as a Parcelable, which the proxy's receiver reads with getParcelable.
            intent.putExtra("msg", remoteMessage);
            sendBroadcast(intent);
        } catch (Exception e) {
            CoroutineUtils.logException(TAG, e);
        }
    }

    @Override
    public void onMessageSent(String sent) {
        super.onMessageSent(sent);
        CoroutineUtils.logInfo(TAG, " onMessageSent:sent = " + sent);
    }

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        try {
            CoroutineUtils.logInfo(TAG, " onNewToken:token = " + token + ",pro=" + AppContext.getProcessName());
            Intent intent = new Intent();
            intent.setAction("push_huawei_msg");
            String pkgName = CoroutineUtils.getPackageName(this);
            if (!TextUtils.isEmpty(pkgName)) {
                intent.setPackage(pkgName);
            }
            intent.putExtra("method", HuaWeiPushProxy.ACTION_NEW_TOKEN);
            // Stored as a String, which the proxy's receiver reads with getString and reports as a
            // successful registration.
            intent.putExtra("msg", token);
            sendBroadcast(intent);
        } catch (Exception e) {
            CoroutineUtils.logException(TAG, e);
        }
    }

    @Override
    public void onSendError(String s, Exception e) {
        super.onSendError(s, e);
        // A null exception message is formatted as the text "null".
        CoroutineUtils.logError(TAG, String.format(" onSendError:s=%s,e=%s", s, e.getMessage()));
    }
}
