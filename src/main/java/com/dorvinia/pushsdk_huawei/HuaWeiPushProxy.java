/*
 * Adapts Huawei HMS push to the BasePushProxy contract. register keeps the context weakly and
 * fetches a token on a background thread, reports it to the register listener, and then turns push
 * on. Token updates and messages that HMS delivers to HuaWeiReceiver come back as broadcasts
 * carrying "method" and "msg" extras. The nested receiver turns those broadcasts into the same
 * register and message callbacks. The HMS app id is read lazily from the HW_APP_ID meta-data and
 * cached in a static field shared by all instances.
 */
package com.dorvinia.pushsdk_huawei;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.huawei.hms.aaid.HmsInstanceId;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.push.HmsMessaging;
import com.huawei.hms.push.RemoteMessage;
import com.dorvinia.lzpushbase.bean.PushBean;
import com.dorvinia.lzpushbase.bean.PushExtraBean;
import com.dorvinia.lzpushbase.bean.PushMessage;
import com.dorvinia.lzpushbase.interfaces.IPushRegister;
import com.dorvinia.lzpushbase.interfaces.IPushUnRegister;

import app.push.base.BasePushProxy;
import app.push.device.DeviceVendor;
import app.download.CoroutineUtils;
import app.util.AppContext;
import com.huawei.hmf.tasks.OnCompleteListener;
import com.huawei.hmf.tasks.Task;

import java.lang.ref.WeakReference;

public class HuaWeiPushProxy extends BasePushProxy {
    /**
     * This value and the next are written into the "method" extra by HuaWeiReceiver and compared
     * in HuaWeiPushBroadcastReciver, so both sides must use these constants.
     */
    public static final String ACTION_NEW_TOKEN = "action_new_token";
    public static final String ACTION_MSG_RECEVIER = "action_msg_receive";
    public static final String TAG = "HuaWeiPushProxy";
    /**
     * Replaced on each register and read on the token thread. If the context has been collected by
     * then, the token fetch gives up without a callback.
     */
    public WeakReference<Context> weakReference;
    /**
     * Static cache. The first non-empty value is kept for the life of the process. The int appId
     * passed to register is a different value and only goes to super.
     */
    public static String appId;

    @Override
    public int getPushType() {
        return 31;
    }

    @Override
    public void register(Context context, int appId, IPushRegister registerListener) {
        super.register(context, appId, registerListener);
        if (weakReference != null) {
            weakReference.clear();
            weakReference = null;
        }
        weakReference = new WeakReference<>(context);
        // Returns at once, and the result reaches the listener later from a background thread.
        getTokenAsyn();
    }

    @Override
    public void unRegister(final Context context, IPushUnRegister unRegisterListener) {
        super.unRegister(context, unRegisterListener);
        // deleteToken runs on its own thread, and the unregister listener is called from that
        // thread.
        new Thread() {
            @Override
            public void run() {
                try {
                    String appId = getAppId(context);
                    // Without an app id, HMS is never called and failure is reported straight
                    // away.
                    if (TextUtils.isEmpty(appId)) {
                        CoroutineUtils.logError(TAG, "unRegisterHuaWeiPush Error appId is NUll");
                        callBackUnRegisterListener(false, "unRegisterHuaWeiPush Error appId is NUll");
                        return;
                    }
                    HmsInstanceId.getInstance(context).deleteToken(appId, "HCM");
                    CoroutineUtils.logInfo(TAG, DeviceVendor.getVendorName(31) + "注销成功:success");
                    callBackUnRegisterListener(true, null);
                } catch (ApiException e) {
                    e.printStackTrace();
                    CoroutineUtils.logError(TAG, DeviceVendor.getVendorName(31) + "(注销失败)unRegister failed" + e);
                    callBackUnRegisterListener(false, e.getMessage());
                }
            }
        }.start();
    }

    @Override
    public PushExtraBean parseIntent(Context context, Intent intent) {
        PushExtraBean pushExtraBean = CoroutineUtils.parsePushExtra(intent);
        CoroutineUtils.logDebug(TAG, "parseIntent:" + pushExtraBean.toString());
        return pushExtraBean;
    }

    @Override
    public String getVersion(Context context) {
        // A fixed string; the context is ignored and the SDK is not queried.
        return "4.0.3.301";
    }

    @Override
    public boolean isSupportPush(Context context) {
        return true;
    }

    private void getTokenAsyn() {

        new Thread() {
            @Override
            public void run() {
                try {
                    if (weakReference == null || weakReference.get() == null) {
                        CoroutineUtils.logError(TAG, " getTokenAsyn error weakReference == null || weakReference.get() == null");
                        return;
                    }
                    Context context = weakReference.get();
                    String appId = getAppId(context);
                    CoroutineUtils.logInfo(TAG, DeviceVendor.getVendorName(31) + "开始注册 start register" + " appId=" + appId);
                    // An empty token sends no callback here. The token can still reach the
                    // listener through HuaWeiReceiver.onNewToken and the broadcast receiver below.
                    String token = HmsInstanceId.getInstance(context).getToken(appId, "HCM");
                    if (!TextUtils.isEmpty(token)) {
                        CoroutineUtils.logInfo(TAG, "HuaweiApiClient 连接成功");

                        callBackRegisterListener(true, new PushBean(token, null, 31));
                    }
                    // turnOnPush is requested even when the token was empty, and its completion
                    // result is read but not acted on.
                    Task<Void> task = HmsMessaging.getInstance(context).turnOnPush();
                    task.addOnCompleteListener(new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(Task<Void> task) {
                            task.isSuccessful();
                        }
                    });
                } catch (Exception e) {
                    // Any failure, including in turnOnPush, reports false with a null token and
                    // the error text in the PushBean.
                    String error = "HuaweiApiClient连接失败，错误信息：" + e.getMessage();
                    CoroutineUtils.logError(TAG, error);
                    callBackRegisterListener(false, new PushBean(null, error, 31));
                }
            }
        }.start();
    }

    private String getAppId(Context context) {
        // A null context leaves the cache empty, so the next call tries again.
        if (TextUtils.isEmpty(appId)) {
            if (context != null) {
                appId = CoroutineUtils.getMetaData(context, "HW_APP_ID");
            }
        }
        return appId;
    }

    /**
     * Decodes the broadcasts sent by HuaWeiReceiver. The token branch reports a successful
     * registration, and the message branch only hands the message to callBackMessageReceived and
     * ignores the result.
     */
    public static class HuaWeiPushBroadcastReciver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                Bundle bd = intent.getExtras();
                // The extras must carry a non-null "msg" value. "method" selects the branch and
                // must match the values HuaWeiReceiver puts in.
                if (bd != null && bd.get("msg") != null) {
                    if (ACTION_NEW_TOKEN.equals(bd.getString("method"))) {
                        String token = bd.getString("msg");
                        CoroutineUtils.logInfo(HuaWeiPushProxy.TAG, "HuaWeiPushBroadcastReciver onReceive,token=" + token + ",pro=" + AppContext.getProcessName());
                        callBackRegisterListener(true, new PushBean(token, null, 31));
                    } else if (ACTION_MSG_RECEVIER.equals(bd.getString("method"))) {
                        CoroutineUtils.logWarn(HuaWeiPushProxy.TAG, "onMessageReceived is intercept");
                        // HuaWeiReceiver stores the RemoteMessage as a Parcelable, so it is read
                        // back with getParcelable.
                        RemoteMessage remoteMessage = bd.getParcelable("msg");
                        callBackMessageReceived(31, new PushMessage(remoteMessage));
                    }
                }
            } catch (Exception e) {
                // Any exception, including a malformed extra, is printed and the broadcast is
                // dropped.
                e.printStackTrace();
            }
        }
    }
}
