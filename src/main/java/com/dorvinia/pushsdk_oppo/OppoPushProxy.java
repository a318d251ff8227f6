/*
 * Connects the HeytapPushManager SDK to the BasePushProxy contract. getVersion, isSupportPush,
 * register and unRegister all call checkIsInit before any SDK query. register checks device
 * support and manifest credentials, then passes an OppoPushCallback to the SDK, which later
 * reports the registration ID through the register listener. unRegister reports its result
 * synchronously. All results carry push type 33.
 */
package com.dorvinia.pushsdk_oppo;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.heytap.msp.push.HeytapPushManager;
import com.heytap.msp.push.callback.ICallBackResultService;
import com.dorvinia.lzpushbase.bean.PushBean;
import com.dorvinia.lzpushbase.bean.PushExtraBean;
import com.dorvinia.lzpushbase.interfaces.IPushRegister;
import com.dorvinia.lzpushbase.interfaces.IPushUnRegister;

import app.push.base.BasePushProxy;
import app.download.CoroutineUtils;
import app.push.device.DeviceVendor;
import app.text.AppUtils2;

public class OppoPushProxy extends BasePushProxy {
    public static final String TAG = "OppoPushProxy";
    /**
     * Static, so it is shared by every OppoPushProxy instance in the process. It is set to true
     * before HeytapPushManager.init runs.
     */
    public static boolean isInit = false;

    /**
     * Initialises the SDK only on the first call that has a non-null context. It returns false
     * only while nothing has been initialised and the context is null, and in that case no init is
     * attempted.
     */
    private boolean checkIsInit(Context context) {
        if (!isInit && context != null) {
            isInit = true;
            HeytapPushManager.init(context, true);
        }
        return isInit;
    }

    @Override
    public int getPushType() {
        return 33;
    }

    @Override
    public String getVersion(Context context) {
        checkIsInit(context);
        // Initialisation comes first so the version query runs against an initialised SDK.
        return HeytapPushManager.getSDKVersion();
    }

    @Override
    public boolean isSupportPush(Context context) {
        try {
            checkIsInit(context);
            return HeytapPushManager.isSupportPush();
        } catch (Exception e) {
            CoroutineUtils.logException(TAG, e);
        }
        return false;
    }

    @Override
    public PushExtraBean parseIntent(Context context, Intent intent) {
        PushExtraBean pushExtraBean = CoroutineUtils.parsePushExtra(intent);
        CoroutineUtils.logDebug(TAG, "parseIntent:" + pushExtraBean.toString());
        return pushExtraBean;
    }

    @Override
    public void register(Context context, int badgeCount, IPushRegister register) {
        super.register(context, badgeCount, register);
        try {
            // If support is missing, a failed callback is made and the method returns early. If
            // the check itself throws, the exception is only logged and registration still goes on
            // to the credential step.
            checkIsInit(context);
            if (!HeytapPushManager.isSupportPush()) {
                CoroutineUtils.logError(TAG, "register faile:the phone not support oppo push(不支持该手机)");
                callBackRegisterListener(false, new PushBean(null, "register faile:the phone not support oppo push(不支持该手机)", 33));
                return;
            }
        } catch (Exception e) {
            CoroutineUtils.logException(TAG, e);
        }
        try {
            String appKey = CoroutineUtils.getMetaData(context, "OPPO_APP_KEY");
            String appSec = CoroutineUtils.getMetaData(context, "OPPO_APP_SECRET");
            // If OPPO_APP_KEY or OPPO_APP_SECRET is empty, registration is skipped and a failed
            // registration is reported to the register listener.
            if (!TextUtils.isEmpty(appKey) && !TextUtils.isEmpty(appSec)) {
                CoroutineUtils.logInfo(TAG, DeviceVendor.getVendorName(33) + "开始注册 start register,appKey=" + appKey);
                // The result arrives asynchronously in OppoPushCallback.onRegister.
                HeytapPushManager.register(context, appKey, appSec, new OppoPushCallback());
            } else {
                callBackRegisterListener(false, new PushBean(null, "appKey or appSecret is empty", 33));
            }
        } catch (Exception e) {
            CoroutineUtils.logException(TAG, e);
            // An exception while reading meta-data or registering is reported as a failed
            // registration, with the exception's message.
            callBackRegisterListener(false, new PushBean(null, e.getMessage(), 33));
        }
    }

    @Override
    public void unRegister(Context context, IPushUnRegister unRegister) {
        super.unRegister(context, unRegister);
        try {
            checkIsInit(context);
            if (!HeytapPushManager.isSupportPush()) {
                CoroutineUtils.logError(TAG, "unRegister faile:the phone not support oppo push(不支持该手机)");
                callBackUnRegisterListener(false, "unRegister faile:the phone not support oppo push(不支持该手机)");
                return;
            }
            CoroutineUtils.logInfo(TAG, DeviceVendor.getVendorName(33) + "开始注销:success");
            // Success is reported as soon as HeytapPushManager.unRegister returns, without waiting
            // for OppoPushCallback.onUnRegister, which only logs the code.
            HeytapPushManager.unRegister();
            callBackUnRegisterListener(true, null);
        } catch (Exception e) {
            CoroutineUtils.logException(TAG, e);
            callBackUnRegisterListener(false, e.getMessage());
        }
    }

    /**
     * A non-static inner class, so each instance belongs to the proxy whose register call created
     * it.
     */
    public class OppoPushCallback implements ICallBackResultService {
        @Override
        public void onRegister(int code, String s) {
            // Code 0 means success, and s is the registration ID. Any other code reports failure
            // but still passes s along. In both cases an event with the code and ID is logged
            // afterwards.
            if (code == 0) {
                CoroutineUtils.logInfo(TAG, "注册成功 RegistrationId:" + s);
                callBackRegisterListener(true, new PushBean(s, null, 33));
            } else {
                CoroutineUtils.logInfo(TAG, "注册失败 code:" + code);
                callBackRegisterListener(false, new PushBean(s, "oppo push注册失败", 33));
            }
            CoroutineUtils.logEvent(TAG, "oppopush", "code:" + code + " registerID:" + s);
        }

        @Override
        public void onUnRegister(int i) {
            CoroutineUtils.logEvent(TAG, "onUnRegister", AppUtils2.concatStringInt("code:", i));
        }


        @Override
        public void onSetPushTime(int i, String s) {

        }

        @Override
        public void onGetPushStatus(int code, int status) {
            // The normal message is logged only when both code and status are 0; for example, code
            // 0 with status 1 logs the error form. Neither status callback notifies a listener.
            CoroutineUtils.logInfo(TAG, (code == 0 && status == 0) ? "OPPO Push状态正常  code=" + code + ", status= " + status : "OPPO Push状态错误  code=" + code + ", status= " + status);
        }

        @Override
        public void onGetNotificationStatus(int code, int status) {
            CoroutineUtils.logInfo(TAG, (code == 0 && status == 0) ? "OPPO Push 通知状态正常  code= " + code + " ,status= " + status : "OPPO Push 通知状态错误  code= " + code + " ,status= " + status);
        }
    }
}
