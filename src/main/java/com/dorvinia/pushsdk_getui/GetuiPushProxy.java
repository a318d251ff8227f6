/*
 * Adapts the Getui push SDK to the BasePushProxy contract. register starts the SDK and hands it
 * GetuiPushService and the nested GetuiReceiver. The SDK then reports the client id and
 * transparent messages to GetuiReceiver, which passes them to the base class callbacks. A message
 * that no callback intercepts is turned into a local notification. showNotification repeats that
 * payload-to-notification path for a PushMessage wrapping a GTTransmitMessage, and it posts
 * through the context stored by register, so register must run first.
 */
package com.dorvinia.pushsdk_getui;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.PushManager;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.dorvinia.lzpushbase.bean.PushBean;
import com.dorvinia.lzpushbase.bean.PushExtraBean;
import com.dorvinia.lzpushbase.bean.PushMessage;
import com.dorvinia.lzpushbase.interfaces.IPushRegister;
import com.dorvinia.lzpushbase.interfaces.IPushUnRegister;

import app.push.base.BasePushProxy;
import app.push.config.PushNotificationConfig;
import app.push.device.DeviceVendor;
import app.download.CoroutineUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class GetuiPushProxy extends BasePushProxy {
    /**
     * Set by register and read by showNotification; it stays null until register has run.
     */
    public Context registerContext;

    @Override
    public int getPushType() {
        // The same 35 is passed literally to DeviceVendor.getVendorName, PushBean and the message
        // callbacks below, so changing it here alone leaves those out of step.
        return 35;
    }

    @Override
    public void register(Context context, int appId, IPushRegister registerListener) {
        super.register(context, appId, registerListener);
        try {
            this.registerContext = context;
            CoroutineUtils.logInfo("GetuiPushProxy", DeviceVendor.getVendorName(35) + "开始注册 start register");
            // initialize starts the SDK, and registerPushIntentService routes its callbacks to
            // GetuiReceiver. An exception from either is only logged, and the register listener is
            // not called from this method.
            PushManager.getInstance().initialize(context, GetuiPushService.class);
            PushManager.getInstance().registerPushIntentService(context, GetuiReceiver.class);
        } catch (Exception e) {
            CoroutineUtils.logException("GetuiPushProxy", e);
        }
    }

    @Override
    public void unRegister(Context context, IPushUnRegister unRegisterListener) {
        super.unRegister(context, unRegisterListener);
        try {
            // Success is reported as soon as stopService returns without throwing. Any exception
            // reports false together with its message.
            PushManager.getInstance().stopService(context);
            CoroutineUtils.logInfo("GetuiPushProxy", DeviceVendor.getVendorName(35) + "注销成功 unRegister");
            callBackUnRegisterListener(true, null);
        } catch (Exception e) {
            CoroutineUtils.logException("GetuiPushProxy", e);
            callBackUnRegisterListener(false, e.getMessage());
        }
    }

    @Override
    public PushExtraBean parseIntent(Context context, Intent intent) {
        PushExtraBean pushExtraBean = CoroutineUtils.parsePushExtra(intent);
        CoroutineUtils.logDebug("GetuiPushProxy",  "parseIntent:" + pushExtraBean.toString());
        // Called on every parsed intent, after the extras have been read.
        cancleNotification(context);
        return pushExtraBean;
    }

    @Override
    public void showNotification(PushNotificationConfig pushConfig, PushMessage pushMessage) {
        super.showNotification(pushConfig, pushMessage);
        GTTransmitMessage gtTransmitMessage = null;
        try {
            // A proxyMessageObject of another type throws ClassCastException here, which is logged
            // and leaves the variable null. The method then returns at the null check below.
            gtTransmitMessage = (GTTransmitMessage) pushMessage.proxyMessageObject;
        } catch (Exception e) {
            CoroutineUtils.logException("GetuiPushProxy", e);
        }
        if (gtTransmitMessage == null) {
            CoroutineUtils.logError("GetuiPushProxy", "showNotification error");
            return;
        }
        CoroutineUtils.logInfo("GetuiPushProxy", "onReceiveMessageData");
        String taskId = gtTransmitMessage.getTaskId();
        byte[] payload = gtTransmitMessage.getPayload();
        if (payload != null) {
            // Decoded with the platform default charset.
            String payloadStr = new String(payload);
            CoroutineUtils.logInfo("GetuiPushProxy", "GetuiReceiver receiver payload = " + payloadStr);
            try {
                JSONObject jsonObject = new JSONObject(payloadStr);
                // All five keys must be present, or no notification is posted and nothing is
                // logged. For example,
                // {"action":"a","channel":"c","title":"t","content":"x","locate":"l"} gives the
                // extras {groupId: taskId, action: a, channel: c} and a null big image url.
                if (jsonObject.has("action") && jsonObject.has("channel") && jsonObject.has("title") && jsonObject.has("content") && jsonObject.has("locate")) {
                    HashMap<String, String> hashMap = new HashMap<>();
                    hashMap.put("groupId", taskId);
                    hashMap.put("action", jsonObject.optString("action"));
                    hashMap.put("channel", jsonObject.optString("channel"));
                    String bigIconUrl = null;
                    // big_image_url is optional, and when present it goes both into the extras and
                    // into the image argument.
                    if (jsonObject.has("big_image_url")) {
                        bigIconUrl = jsonObject.optString("big_image_url");
                        hashMap.put("big_image_url", bigIconUrl);
                    }
                    // Posts through registerContext rather than a context supplied by the caller.
                    BasePushProxy.sendNotification(registerContext, jsonObject.optString("locate"), jsonObject.getString("title"), jsonObject.optString("content"), bigIconUrl, hashMap);
                }
            } catch (JSONException e) {
                CoroutineUtils.logException("GetuiPushProxy", e);
            }
        }
    }

    @Override
    public String getVersion(Context context) {
        // A null context returns "none" instead of asking the SDK.
        if (context != null) {
            return PushManager.getInstance().getVersion(context);
        }
        return "none";
    }

    @Override
    public boolean isSupportPush(Context context) {
        return true;
    }

    /**
     * Receives the Getui SDK's GTIntentService callbacks. Because it is static and does not extend
     * BasePushProxy, it reports through BasePushProxy's static callBack methods.
     */
    public static class GetuiReceiver extends GTIntentService {

        @Override
        public void onReceiveServicePid(Context context, int i) {

        }

        @Override
        public void onReceiveClientId(Context context, String cid) {
            CoroutineUtils.logInfo("GTIntentService", DeviceVendor.getVendorName(35) + "注册成功 clientid = " + cid);
            PushBean pushBean;
            boolean isSuccess;
            // Both branches build the same PushBean, so only the success flag differs. An empty or
            // null cid reports failure and carries that cid along.
            if (TextUtils.isEmpty(cid)) {
                pushBean = new PushBean(cid, null, 35);
                isSuccess = false;
            } else {
                pushBean = new PushBean(cid, null, 35);
                isSuccess = true;
            }
            callBackRegisterListener(isSuccess, pushBean);
        }

        @Override
        public void onReceiveMessageData(Context context, GTTransmitMessage gtTransmitMessage) {
            CoroutineUtils.logInfo("GTIntentService", "onReceiveMessageData");
            if (gtTransmitMessage != null) {
                //透传消息的处理
                String taskId = gtTransmitMessage.getTaskId();
                String messageId = gtTransmitMessage.getMessageId();
                byte[] payload = gtTransmitMessage.getPayload();
                // Sent before the intercept check, so every received transparent message is
                // acknowledged with 90001 whatever happens next.
                boolean isSuccess = PushManager.getInstance().sendFeedbackMessage(context, taskId, messageId, 90001);
                CoroutineUtils.logInfo("GTIntentService", "GetuiReceiver set onReceiveMessageData feedback-90001 result : " + isSuccess);
                // The raw GTTransmitMessage is wrapped so that showNotification can later cast it
                // back. A true result means a callback took the message, and no local notification
                // is built.
                boolean isIntercept = callBackMessageReceived(35, new PushMessage(gtTransmitMessage, taskId));
                if (isIntercept) {
                    return;
                }
                if (payload != null) {
                    String payloadStr = new String(payload);
                    CoroutineUtils.logInfo("GTIntentService", "GetuiReceiver receiver payload = " + payloadStr);
                    try {
                        JSONObject jsonObject = new JSONObject(payloadStr);
                        // Same key checks and extras as in showNotification, so a change to the
                        // payload format must be made in both places.
                        if (jsonObject.has("action") && jsonObject.has("channel") && jsonObject.has("title") && jsonObject.has("content") && jsonObject.has("locate")) {
                            HashMap<String, String> hashMap = new HashMap<>();
                            hashMap.put("groupId", taskId);
                            hashMap.put("action", jsonObject.optString("action"));
                            hashMap.put("channel", jsonObject.optString("channel"));
                            String bigIconUrl = null;
                            if (jsonObject.has("big_image_url")) {
                                bigIconUrl = jsonObject.optString("big_image_url");
                                hashMap.put("big_image_url", bigIconUrl);
                            }
                            // Uses the callback's own context, unlike showNotification.
                            BasePushProxy.sendNotification(context, jsonObject.optString("locate"), jsonObject.getString("title"), jsonObject.optString("content"), bigIconUrl, hashMap);
                        }
                    } catch (JSONException e) {
                        CoroutineUtils.logException("GTIntentService", e);
                    }

                }
            }

        }

        @Override
        public void onReceiveOnlineState(Context context, boolean b) {
            CoroutineUtils.logInfo("GTIntentService", "onReceiveOnlineState =" + b);
        }

        @Override
        public void onReceiveCommandResult(Context context, GTCmdMessage gtCmdMessage) {
            CoroutineUtils.logInfo("GTIntentService", "onReceiveCommandResult");
        }

        @Override
        public void onNotificationMessageArrived(Context context, GTNotificationMessage gtNotificationMessage) {
            // Arrival is only logged. Only a click is forwarded below.
            CoroutineUtils.logInfo("GTIntentService", "onNotificationMessageArrived -> " + "appid = " + gtNotificationMessage.getAppid()
                    + "\ntaskid = " + gtNotificationMessage.getTaskId()
                    + "\nmessageid = " + gtNotificationMessage.getMessageId()
                    + "\npkg = " + gtNotificationMessage.getPkgName()
                    + "\ncid = " + gtNotificationMessage.getClientId()
                    + "\ntitle = " + gtNotificationMessage.getTitle()
                    + "\ncontent = " + gtNotificationMessage.getContent());
        }

        @Override
        public void onNotificationMessageClicked(Context context, GTNotificationMessage gtNotificationMessage) {
            CoroutineUtils.logInfo("GTIntentService", "onNotificationMessageClicked -> " + "appid = " + gtNotificationMessage.getAppid()
                    + "\ntaskid = " + gtNotificationMessage.getTaskId()
                    + "\nmessageid = " + gtNotificationMessage.getMessageId()
                    + "\npkg = " + gtNotificationMessage.getPkgName()
                    + "\ncid = " + gtNotificationMessage.getClientId()
                    + "\ntitle = " + gtNotificationMessage.getTitle()
                    + "\ncontent = " + gtNotificationMessage.getContent());
            // Forwards the click to the base class with the notification message attached.
            callBackMessageClick(35, new PushMessage(gtNotificationMessage));
        }
    }

}
