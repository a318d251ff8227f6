/*
 * Connects the com.meizu.cloud.pushsdk client to the shared BasePushProxy contract. register and
 * unRegister read the app id and key from manifest meta-data and pass them to PushManager. The SDK
 * reports results later through the nested MeiZuReceiver, not through return values. The receiver
 * holds no reference to a proxy instance, so it reports registration, unregistration, arrivals and
 * clicks only through static BasePushProxy methods. Every result is tagged with push type 32.
 */
package com.dorvinia.pushsdk_meizu;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.meizu.cloud.pushsdk.MzPushMessageReceiver;
import com.meizu.cloud.pushsdk.PushManager;
import com.meizu.cloud.pushsdk.handler.MzPushMessage;
import com.meizu.cloud.pushsdk.platform.message.PushSwitchStatus;
import com.meizu.cloud.pushsdk.platform.message.RegisterStatus;
import com.meizu.cloud.pushsdk.platform.message.SubAliasStatus;
import com.meizu.cloud.pushsdk.platform.message.SubTagsStatus;
import com.meizu.cloud.pushsdk.platform.message.UnRegisterStatus;
import com.dorvinia.lzpushbase.bean.PushBean;
import com.dorvinia.lzpushbase.bean.PushExtraBean;
import com.dorvinia.lzpushbase.bean.PushMessage;
import com.dorvinia.lzpushbase.interfaces.IPushRegister;
import com.dorvinia.lzpushbase.interfaces.IPushUnRegister;

import app.push.base.BasePushProxy;
import app.download.CoroutineUtils;
import app.push.device.DeviceVendor;

import org.json.JSONObject;

public class MeiZuPushProxy extends BasePushProxy {
    /**
     * Push type identifier. The same constant 32 is also hard-coded into every PushBean, callback
     * and vendor-name lookup in this file, so changing it here alone would leave those out of
     * step.
     */
    @Override
    public int getPushType() {
        return 32;
    }

    @Override
    public boolean isSupportPush(Context context) {
        return true;
    }

    @Override
    public String getVersion(Context context) {
        return "3.9.0-SNAPSHOT";
    }

    @Override
    public void register(Context context, int badgeCount, IPushRegister register) {
        // The base implementation runs first with the caller's arguments, before any failure
        // callback in this method or a later result from MeiZuReceiver.
        super.register(context, badgeCount, register);
        try {
            String appid = CoroutineUtils.getMetaData(context, "MZ_APP_ID");
            String appKey = CoroutineUtils.getMetaData(context, "MZ_APP_KEY");
            // Both MZ_APP_ID and MZ_APP_KEY manifest meta-data must be non-empty. Otherwise an
            // error is logged and a failed registration is reported to the register listener.
            if (!TextUtils.isEmpty(appid) && !TextUtils.isEmpty(appKey)) {
                CoroutineUtils.logInfo("MeiZuPushProxy", DeviceVendor.getVendorName(32) + "开始注册 start register appid " + appid + "," +
                        "appkey=" + appKey);
                // Registration is asynchronous: the outcome arrives later in
                // MeiZuReceiver.onRegisterStatus.
                PushManager.register(context, appid, appKey);
            } else {
                CoroutineUtils.logError("MeiZuPushProxy", "appid or app key is emtpy(appkey或者appid为空，请检测)");
                callBackRegisterListener(false, new PushBean(null, "appid or app key is emtpy", 32));
            }
        } catch (Exception e) {
            CoroutineUtils.logException("MeiZuPushProxy", e);
        }
    }

    @Override
    public void unRegister(Context context, IPushUnRegister unRegister) {
        super.unRegister(context, unRegister);
        try {
            String appid = CoroutineUtils.getMetaData(context, "MZ_APP_ID");
            String appKey = CoroutineUtils.getMetaData(context, "MZ_APP_KEY");
            CoroutineUtils.logInfo("MeiZuPushProxy", DeviceVendor.getVendorName(32) + "开始注销 start register appid " + appid + "," + "appkey=" + appKey);
            // The outcome arrives asynchronously in MeiZuReceiver.onUnRegisterStatus. Only an
            // exception thrown here reports failure synchronously, and it carries a null message.
            PushManager.unRegister(context, appid, appKey);
        } catch (Exception e) {
            CoroutineUtils.logException("MeiZuPushProxy", e);
            callBackUnRegisterListener(false, null);
        }
    }

    @Override
    public PushExtraBean parseIntent(Context context, Intent intent) {
        // Uses the same CoroutineUtils.parsePushExtra call as OppoPushProxy.parseIntent, so both
        // proxies turn intents into extras in the same way.
        PushExtraBean pushExtraBean = CoroutineUtils.parsePushExtra(intent);
        CoroutineUtils.logDebug("MeiZuPushProxy", "parseIntent:" + pushExtraBean.toString());
        return pushExtraBean;
    }

    /**
     * Static nested, so the platform can create it without an enclosing MeiZuPushProxy. This is
     * why it reports only through static BasePushProxy members.
     */
    public static class MeiZuReceiver extends com.meizu.cloud.pushsdk.MzPushMessageReceiver {


        @Override
        public void onNotificationDeleted(Context context, MzPushMessage mzPushMessage) {
            super.onNotificationDeleted(context, mzPushMessage);
            CoroutineUtils.logInfo("MeiZuReceiver", "onNotificationDeleted");
        }

        @Override
        public void onNotifyMessageArrived(Context context, String s) {
            // A pass-through message arrives as a raw string. It is wrapped with
            // PushMessage(String) and forwarded as a received message, not as a click.
            super.onNotifyMessageArrived(context, s);
            CoroutineUtils.logWarn("MeiZuReceiver", " onMessageReceived is intercept ");
            BasePushProxy.callBackMessageReceived(32, new PushMessage(s));
        }

        @Override
        public void onNotificationArrived(Context context, MzPushMessage mzPushMessage) {
            super.onNotificationArrived(context, mzPushMessage);
            CoroutineUtils.logInfo("MeiZuReceiver", "onNotificationArrived pushMsgListener=" + BasePushProxy.pushMsgListener);
            // groupId stays empty when the self-defined content is empty, is not valid JSON, or
            // has no groupId key. A parse error is only logged and does not stop the callback. For
            // example, content {"groupId":"g1"} gives g1, while {"other":1} gives an empty
            // groupId.
            String groupId = "";
            if (!TextUtils.isEmpty(mzPushMessage.getSelfDefineContentString())) {
                try {
                    JSONObject jsonObject = new JSONObject(mzPushMessage.getSelfDefineContentString());
                    if (jsonObject.has("groupId")) {
                        groupId = jsonObject.getString("groupId");
                    }
                } catch (Exception e) {
                    CoroutineUtils.logException("MeiZuReceiver", e);
                }

            }
            // A displayed notification goes through the same received-message path as a
            // pass-through message, with the extracted groupId attached.
            BasePushProxy.callBackMessageReceived(32, new PushMessage(mzPushMessage, groupId));
        }

        @Override
        public void onNotificationClicked(Context context, MzPushMessage mzPushMessage) {
            super.onNotificationClicked(context, mzPushMessage);
            CoroutineUtils.logInfo("MeiZuReceiver", "onNotificationClicked pushMsgListener=" + BasePushProxy.pushMsgListener);
            // Clicks use the separate click callback and carry no groupId.
            BasePushProxy.callBackMessageClick(32, new PushMessage(mzPushMessage));
        }

        @Override
        public void onRegisterStatus(Context context, RegisterStatus registerStatus) {
            // The SDK gives its status code as a string. "200" produces a success PushBean with
            // the push id and no message. Any other numeric code produces a failure PushBean that
            // still carries whatever push id the status holds.
            int errCode = Integer.parseInt(registerStatus.getCode());
            try {
                if (errCode == 200) {
                    String id = registerStatus.getPushId();
                    CoroutineUtils.logInfo("MeiZuReceiver", " Meizu 连接成功。 pushId=" + id);
                    BasePushProxy.callBackRegisterListener(true, new PushBean(id, null, 32));
                } else {
                    CoroutineUtils.logError("MeiZuReceiver", " Meizu 连接失败。");
                    BasePushProxy.callBackRegisterListener(false, new PushBean(registerStatus.getPushId(), " Meizu 连接失败。", 32));
                }
            } catch (Exception e) {
                CoroutineUtils.logException(e);
                BasePushProxy.callBackRegisterListener(false, new PushBean(registerStatus.getPushId(), e.getMessage(), 32));
            }
        }

        @Override
        public void onUnRegisterStatus(Context context, UnRegisterStatus unRegisterStatus) {
            try {
                CoroutineUtils.logInfo("MeiZuReceiver", "onUnRegisterStatus=" + unRegisterStatus.isUnRegisterSuccess());
                // The SDK's success flag is passed straight through, with a null message, to
                // complete the unregister started in unRegister.
                BasePushProxy.callBackUnRegisterListener(unRegisterStatus.isUnRegisterSuccess(), null);
            } catch (Exception e) {
                CoroutineUtils.logException(e);
            }
        }

        /**
         * Switch, tag and alias status results are only logged; no listener is notified.
         */
        @Override
        public void onPushStatus(Context context, PushSwitchStatus pushSwitchStatus) {
            CoroutineUtils.logDebug("MeiZuReceiver", "onPushStatus");
        }

        @Override
        public void onSubTagsStatus(Context context, SubTagsStatus subTagsStatus) {
            CoroutineUtils.logDebug("MeiZuReceiver", "onSubTagsStatus");
        }

        @Override
        public void onSubAliasStatus(Context context, SubAliasStatus subAliasStatus) {
            CoroutineUtils.logDebug("MeiZuReceiver", "onSubAliasStatus");
        }


    }
}
