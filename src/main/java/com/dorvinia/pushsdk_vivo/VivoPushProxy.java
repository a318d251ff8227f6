/*
 * Adapts the vivo PushClient SDK to the BasePushProxy contract, so the push layer can register,
 * unregister and parse intents through one interface. Registration first checks device support. It
 * then initializes the client once, through a static flag shared by all instances, turns push on,
 * and reports the outcome through the register callback. When the token is not yet available at
 * that point, reporting is left to the nested receiver. That receiver forwards the token and
 * notification clicks through the same callbacks, and every report is tagged with push type 34.
 */
package com.dorvinia.pushsdk_vivo;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.vivo.push.IPushActionListener;
import com.vivo.push.PushClient;
import com.vivo.push.model.UPSNotificationMessage;
import com.vivo.push.sdk.OpenClientPushMessageReceiver;
import com.dorvinia.lzpushbase.bean.PushBean;
import com.dorvinia.lzpushbase.bean.PushExtraBean;
import com.dorvinia.lzpushbase.bean.PushMessage;
import com.dorvinia.lzpushbase.interfaces.IPushRegister;
import com.dorvinia.lzpushbase.interfaces.IPushUnRegister;

import app.download.CoroutineUtils;
import app.push.base.BasePushProxy;
import app.push.device.DeviceVendor;
import app.text.AppUtils2;

public class VivoPushProxy extends BasePushProxy {
    // Guards PushClient.initialize() so it runs only once
    public static boolean initialized = false;

    @Override
    public int getPushType() {
        // The same 34 tags every PushBean and callback in this class and is passed to
        // DeviceVendor.getVendorName, so a change here must be made at each of those places.
        return 34;
    }

    @Override
    public String getVersion(Context context) {
        // With a null context no client is looked up and the placeholder "none" is returned
        // instead of the SDK's version.
        return context != null? PushClient.getInstance(context).getVersion() :  "none";
    }

    @Override
    public boolean isSupportPush(Context context) {
        // A null context counts as unsupported, so register and unRegister then take their failure
        // path.
        return context != null ? PushClient.getInstance(context).isSupport() : false;
    }


    @Override
    public PushExtraBean parseIntent(Context context, Intent intent) {
        // Extraction is delegated to CoroutineUtils.parsePushExtra; the result is logged and
        // returned as is.
        PushExtraBean pushBean = CoroutineUtils.parsePushExtra(intent);
        CoroutineUtils.logDebug("VivoPushProxy", (AppUtils2.newBuilderWith("parseIntent:").append(pushBean.toString())).toString());
        return pushBean;
    }

    @Override
    public void register(final Context context, int appVersionCode, IPushRegister pushRegister) {
        // The base register runs first, before the support check, so it is invoked on every path,
        // including the failing ones.
        super.register(context, appVersionCode, pushRegister);
        try {
            // An unsupported device is reported as a failed registration with no token and the
            // reason text, and the SDK is never initialized or turned on.
            if (!isSupportPush(context)) {
                CoroutineUtils.logError("VivoPushProxy", "register faile: the phone not support vivo push(不支持该手机)");
                callBackRegisterListener(false, new PushBean(null,"register faile: the phone not support vivo push(不支持该手机)",34));
                return;
            }
            CoroutineUtils.logInfo("VivoPushProxy", DeviceVendor.getVendorName(34) + "开始注册 start register");
            // Because initialized is static, the SDK is initialized once for all instances of this
            // proxy, and later registrations go straight to turnOnPush.
            if (!initialized) {
                initialized = true;
                CoroutineUtils.logInfo("VivoPushProxy", "initialize (初始化)");
                PushClient.getInstance(context).initialize();
            } else {
                CoroutineUtils.logInfo("VivoPushProxy", "initialize already not need init again (已经初始化了不需要重复初始化)");
            }
            // The outcome arrives through the listener, not a return value, so register returns
            // before anything is reported on this path.
            PushClient.getInstance(context).turnOnPush(new IPushActionListener() {
                public void onStateChanged(int state) {
                    boolean status = false;
                    PushBean pushBean = null;
                    // Any non-zero state is a failure, with the state number in the reason text;
                    // for example, state 101 gives "vivo push 注册失败[101]".
                    if (state != 0) {
                        CoroutineUtils.logInfo("VivoPushProxy", "vivo push 注册失败[" + state + "]");
                        pushBean = new PushBean(null, "vivo push 注册失败[" + state + "]", 34);
                    } else {
                        CoroutineUtils.logInfo("VivoPushProxy", "vivo push 注册成功");
                        String regId = PushClient.getInstance(context).getRegId();
                        // An empty or null regId returns without any callback; the only other
                        // success report in this class is VivoPushReceiver.onReceiveRegId.
                        if (TextUtils.isEmpty(regId)) {
                            CoroutineUtils.logInfo("VivoPushProxy", "getRegId 为等待onReceiveRegId返回");
                            return;
                        } else {
                            CoroutineUtils.logInfo("VivoPushProxy", "getRegId 不为空直接将token返回");
                            status = true;
                            pushBean = new PushBean(regId, null, 34);
                        }
                    }
                    callBackRegisterListener(status, pushBean);
                }
            });
        } catch (Exception e) {
            // Exceptions thrown during setup become a failure callback carrying the exception
            // message, which may be null.
            CoroutineUtils.logException("VivoPushProxy", e);
            callBackRegisterListener(false, new PushBean(null, e.getMessage(), 34));
        }
    }

    @Override
    public void unRegister(final Context context, IPushUnRegister pushUnRegister) {
        super.unRegister(context, pushUnRegister);
        try {
            // An unsupported device fails the unregister with the reason text, and turnOffPush is
            // never called.
            if (!isSupportPush(context)) {
                CoroutineUtils.logError("VivoPushProxy", "unRegister faile: the phone not support vivo push(不支持该手机)");
                callBackUnRegisterListener(false, "unRegister faile: the phone not support vivo push(不支持该手机)");
                return;
            }
            // As with registration, the result comes through the listener: state 0 reports success
            // with no message, and any other state reports failure with the state in the text.
            PushClient.getInstance(context).turnOffPush(new IPushActionListener() {
                public void onStateChanged(int state) {
                    if (state != 0) {
                        CoroutineUtils.logInfo("VivoPushProxy", "vivo push 注销异常[" + state + "]");
                        callBackUnRegisterListener(false, "vivo push 注销异常[" + state + "]");
                    } else {
                        CoroutineUtils.logInfo("VivoPushProxy", "vivo push 注销成功");
                        callBackUnRegisterListener(true, null);
                    }
                }
            });
        } catch (Exception e) {
            CoroutineUtils.logException("VivoPushProxy", e);
            callBackUnRegisterListener(false, e.getMessage());
        }
    }

    /**
     * Receives vivo SDK callbacks and forwards them through callBackRegisterListener and
     * callBackMessageClick, tagged with type 34.
     */
    public static class VivoPushReceiver extends OpenClientPushMessageReceiver {
        @Override
        public void onReceiveRegId(Context context, String regId) {
            CoroutineUtils.logInfo("PushMessageReceiver", "接收 regId = " + regId);
            // This is where a registration left pending by an empty getRegId in register gets its
            // success report.
            callBackRegisterListener(true, new PushBean(regId, null, 34));
        }

        @Override
        public void onNotificationMessageClicked(Context context, UPSNotificationMessage msg) {
            String params = msg.getSkipContent();
            CoroutineUtils.logDebug("PushMessageReceiver", "通知点击 msgId " + msg.getMsgId() + " ;customContent=" + params);
            // The whole SDK message is wrapped in a PushMessage; getSkipContent is read only for
            // the log line.
            callBackMessageClick(34, new PushMessage(msg));
        }
    }

}
