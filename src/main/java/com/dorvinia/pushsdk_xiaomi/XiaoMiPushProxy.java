/*
 * Connects the Xiaomi MiPush SDK to the BasePushProxy contract under push type 30. Registration
 * reads an app id and key from meta-data and hands them to MiPushRegistrar. No success is reported
 * at that point; registration results are reported later from the nested receiver. Unregistering
 * reports success as soon as the SDK call returns. The receiver turns SDK callbacks into listener
 * reports for arrived messages and registration results. It also keeps, on its own fields, the
 * alias, account, topic, accept-time window and regId that successful command results carried.
 */
package com.dorvinia.pushsdk_xiaomi;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;
import com.dorvinia.lzpushbase.bean.PushBean;
import com.dorvinia.lzpushbase.bean.PushExtraBean;
import com.dorvinia.lzpushbase.bean.PushMessage;
import com.dorvinia.lzpushbase.interfaces.IPushRegister;
import com.dorvinia.lzpushbase.interfaces.IPushUnRegister;

import app.xiaomi.mipush.client.MiPushRegistrar;
import app.download.CoroutineUtils;
import app.push.base.BasePushProxy;
import app.push.device.DeviceVendor;
import app.text.AppUtils2;

import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class XiaoMiPushProxy extends BasePushProxy {
    @Override
    public int getPushType() {
        // The same 30 tags every PushBean and the message-received callback in this file and is
        // passed to DeviceVendor.getVendorName.
        return 30;
    }

    @Override
    public String getVersion(Context context) {
        // A fixed string, independent of the context and not queried from the SDK.
        return "3_6_19";
    }

    @Override
    public boolean isSupportPush(Context context) {
        // Always true, so there is no device check; the only preconditions register checks are the
        // two meta-data values.
        return true;
    }

    @Override
    public PushExtraBean parseIntent(Context context, Intent intent) {
        try {
            // The message is taken from the serializable extra "key_message"; if that extra holds
            // another type, the cast throws and the catch below returns null.
            MiPushMessage miPushMessage = (MiPushMessage) intent.getSerializableExtra("key_message");
            if (miPushMessage == null) {
                return null;
            }
            // A message without this map yields null rather than an empty bean.
            Map<String, String> extras = miPushMessage.n;
            if (extras == null) {
                return null;
            }
            // Only the keys action, groupId and channel are copied; other entries are ignored, and
            // a missing key leaves that field untouched.
            PushExtraBean pushExtraBean = new PushExtraBean();
            if (extras.containsKey("action")) {
                pushExtraBean.actionString = extras.get("action");
            }
            if (extras.containsKey("groupId")) {
                pushExtraBean.groupId = extras.get("groupId");
            }
            if (extras.containsKey("channel")) {
                pushExtraBean.channel = extras.get("channel");
            }
            // Fallback: when the map gave no action or an empty one, the intent extra "action" is
            // used; for example, map action "" and extra "open" give actionString "open".
            if (TextUtils.isEmpty(pushExtraBean.actionString) && intent.hasExtra("action")) {
                String action = intent.getStringExtra("action");
                pushExtraBean.actionString = action;
            }
            CoroutineUtils.logDebug("XiaoMiPushProxy", "parseIntent:" + pushExtraBean.toString() + "\n");
            CoroutineUtils.logDebug("XiaoMiPushProxy", "message:" + miPushMessage + "\n");
            CoroutineUtils.logDebug("XiaoMiPushProxy", "map:" + extras + "\n");
            return pushExtraBean;
        } catch (Exception e) {
            CoroutineUtils.logException("XiaoMiPushProxy", e);
        }
        return null;
    }

    @Override
    public void register(Context context, int appVersionCode, IPushRegister pushRegister) {
        // The base register is called first with all arguments; appVersionCode is not used
        // anywhere else in this method.
        super.register(context, appVersionCode, pushRegister);
        try {
            // Both values come from CoroutineUtils config. If either is empty the method reports
            // a failed registration to the register listener and returns.
            final String appId = CoroutineUtils.getMetaData(context, "XM_APP_ID");
            final String appKey = CoroutineUtils.getMetaData(context, "XM_APP_KEY");
            if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey)) {
                CoroutineUtils.logError("XiaoMiPushProxy","register faile ,appId or Appkey is empty please check!!");
                callBackRegisterListener(false, new PushBean(null, "appId or appKey is empty", 30));
                return;
            }
            CoroutineUtils.logInfo("XiaoMiPushProxy",DeviceVendor.getVendorName(30) + "开始注册 start register appId=" + appId + ",appKey=" + appKey);
            // Nothing is reported on this path; in this file, registration results are reported
            // from XiaoMiReceiver.e.
            MiPushRegistrar.registerPush(context, appId, appKey);
        } catch (Exception e) {
            // Only exceptions raised synchronously by the meta-data lookups or by registerPush
            // reach here; they become a failure report carrying the exception message.
            CoroutineUtils.logException("XiaoMiPushProxy", e);
            callBackRegisterListener(false, new PushBean(null,e.getMessage(), 30));
        }
    }

    @Override
    public void unRegister(Context context, IPushUnRegister pushUnRegister) {
        super.unRegister(context, pushUnRegister);
        try {
            // Stores this call's listener in the shared static field BasePushProxy.pushUnRegister
            // before the SDK call.
            BasePushProxy.pushUnRegister = pushUnRegister;
            MiPushRegistrar.unregisterPush(context);
            CoroutineUtils.logInfo("XiaoMiPushProxy", DeviceVendor.getVendorName(30) + "(注销成功)unRegister success");
            // Success is reported as soon as unregisterPush returns without throwing; no SDK
            // result is awaited.
            callBackUnRegisterListener(true, null);
        } catch (Exception e) {
            CoroutineUtils.logError("XiaoMiPushProxy", DeviceVendor.getVendorName(30) + "(注销失败)" + "+" + e);
            callBackUnRegisterListener(false, e.getMessage());
        }
    }

    /**
     * Receives MiPush SDK callbacks; the fields below hold what the last successful command
     * results carried, per receiver instance.
     */
    public static class XiaoMiReceiver extends PushMessageReceiver {
        public String mAlias;
        public String mEndTime;
        public String mStartTime;
        public String mTopic;
        public String mAccount;
        public String mRegId;

        @Override
        public void b(Context context, MiPushMessage miPushMessage) {
            try {
                // The message is reported first, so a later exception in this block, which is
                // caught and logged, cannot stop the report.
                callBackMessageReceived(30, new PushMessage(miPushMessage));
                CoroutineUtils.logDebug("XiaoMiPushProxy", " onNotificationMessageArrived " + miPushMessage.toString());
                JSONObject pushArrived = new JSONObject();
                Map<String, String> map = miPushMessage.n;
                Set<String> keys = map.keySet();
                for (String key : keys) {
                    try {
                        pushArrived.put(key, map.get(key));
                    } catch (JSONException e) {
                        CoroutineUtils.logException("XiaoMiPushProxy", e);
                    }
                }
            } catch (Exception e) {
                CoroutineUtils.logException("XiaoMiPushProxy", e);
            }
        }

        @Override
        public void a(Context context, MiPushCommandMessage commandMessage) {
            CoroutineUtils.logDebug("XiaoMiPushProxy", (AppUtils2.newBuilderWith(" onCommandResult ").append(commandMessage.toString())).toString());
            // cmdArg1 is the first argument, or null when the list is null or empty; cmdArg2 is
            // the second, or null with fewer than two; for example, ["a"] gives "a" and null.
            String command = commandMessage.a;
            List<String> arguments = commandMessage.d_4;
            String cmdArg1 = ((arguments == null || arguments.size() <= 0) ? null : arguments.get(0));
            String cmdArg2 = ((arguments == null || arguments.size() <= 1) ? null : arguments.get(1));
            // Each known command stores its argument in the matching field when commandMessage.b
            // is zero and otherwise only logs a failure; none of these branches calls a listener.
            if ("register".equals(command)) {
                if (commandMessage.b == 0) {
                    // Only the field is updated here; the register listener is notified from e
                    // instead.
                    this.mRegId = cmdArg1;
                    CoroutineUtils.logDebug("XiaoMiPushProxy", (AppUtils2.newBuilderWith(" onCommandResult register-success ").append(this.mRegId)).toString());
                    return;
                }
                CoroutineUtils.logError("XiaoMiPushProxy", " onCommandResult FAIL register");
                return;
            } else if ("set-alias".equals(command)) {
                if (commandMessage.b == 0L) {
                    this.mAlias = cmdArg1;
                    CoroutineUtils.logDebug("XiaoMiPushProxy", (AppUtils2.newBuilderWith(" onCommandResult set-alias-success ").append(this.mAlias)).toString());
                    return;
                }
                CoroutineUtils.logDebug("XiaoMiPushProxy", AppUtils2.appendTwo(new StringBuilder(), " onCommandResult FAIL set-alias", commandMessage.c));
                return;
            } else if ("unset-alias".equals(command)) {
                if (commandMessage.b == 0L) {
                    // The unset result also stores its argument, so mAlias holds the alias named
                    // by the last successful set or unset.
                    this.mAlias = cmdArg1;
                    CoroutineUtils.logDebug("XiaoMiPushProxy", (AppUtils2.newBuilderWith(" onCommandResult unset-alias SUCCESS ").append(this.mAlias)).toString());
                    return;
                }
                CoroutineUtils.logDebug("XiaoMiPushProxy", AppUtils2.appendTwo(new StringBuilder(), " onCommandResult FAIL unset-alias", commandMessage.c));
                return;
            } else if ("set-account".equals(command)) {
                if (commandMessage.b == 0L) {
                    this.mAccount = cmdArg1;
                    CoroutineUtils.logDebug("XiaoMiPushProxy", (AppUtils2.newBuilderWith(" onCommandResult set-account SUCCESS ").append(this.mAccount)).toString());
                    return;
                }
                CoroutineUtils.logDebug("XiaoMiPushProxy", AppUtils2.appendTwo(new StringBuilder(), " onCommandResult FAIL set-account", commandMessage.c));
                return;
            } else if ("unset-account".equals(command)) {
                if (commandMessage.b == 0L) {
                    this.mAccount = cmdArg1;
                    CoroutineUtils.logDebug("XiaoMiPushProxy", (AppUtils2.newBuilderWith(" onCommandResult unset-account SUCCESS ").append(this.mAccount)).toString());
                    return;
                }
                CoroutineUtils.logDebug("XiaoMiPushProxy", AppUtils2.appendTwo(new StringBuilder(), " onCommandResult FAIL unset-account", commandMessage.c));
                return;
            } else if ("subscribe-topic".equals(command)) {
                if (commandMessage.b == 0L) {
                    this.mTopic = cmdArg1;
                    CoroutineUtils.logDebug("XiaoMiPushProxy", (AppUtils2.newBuilderWith(" onCommandResult subscribe-topic SUCCESS ").append(this.mTopic)).toString());
                    return;
                }
                CoroutineUtils.logDebug("XiaoMiPushProxy", AppUtils2.appendTwo(new StringBuilder(), " onCommandResult FAIL subscribe-topic", commandMessage.c));
                return;
            } else if ("unsubscibe-topic".equals(command)) {
                if (commandMessage.b == 0L) {
                    this.mTopic = cmdArg1;
                    CoroutineUtils.logDebug("XiaoMiPushProxy", (AppUtils2.newBuilderWith(" onCommandResult unsubscibe-topic SUCCESS ").append(this.mTopic)).toString());
                    return;
                }
                CoroutineUtils.logDebug("XiaoMiPushProxy", AppUtils2.appendTwo(new StringBuilder(), "vonCommandResult FAIL unsubscibe-topic", commandMessage.c));
                return;
            } else if ("accept-time".equals(command)) {
                if (commandMessage.b == 0L) {
                    // accept-time is the only command here that uses two arguments; for example,
                    // ["a","b"] sets mStartTime to "a" and mEndTime to "b".
                    this.mStartTime = cmdArg1;
                    this.mEndTime = cmdArg2;
                    CoroutineUtils.logDebug("XiaoMiPushProxy", (AppUtils2.newBuilderWith(" onCommandResult accept-time SUCCESS ").append(this.mStartTime)).append("    ").append(this.mEndTime).toString());
                    return;
                }
                CoroutineUtils.logDebug("XiaoMiPushProxy", AppUtils2.appendTwo(new StringBuilder(), " onCommandResult FAIL accept-time", commandMessage.c));
                return;
            } else {
                // Any command not matched above is logged with the FAIL text, whatever
                // commandMessage.b holds.
                CoroutineUtils.logDebug("XiaoMiPushProxy", AppUtils2.appendTwo(new StringBuilder(), " onCommandResult FAIL ", commandMessage.c));
                return;
            }
        }

        @Override
        public void d(Context context, MiPushMessage miPushMessage) {
            try {
                // Messages arriving here are only logged; unlike b, this method reports nothing to
                // a listener.
                CoroutineUtils.logDebug("XiaoMiPushProxy", " onReceivePassThroughMessage " + miPushMessage.toString());
                JSONObject pushArrived = new JSONObject();
                Map<String, String> map = miPushMessage.n;
                Set<String> keys = map.keySet();
                for (String key : keys) {
                    try {
                        pushArrived.put(key, map.get(key));
                    } catch (JSONException e) {
                        CoroutineUtils.logException("XiaoMiPushProxy", e);
                    }
                }
            } catch (Exception e) {
                CoroutineUtils.logException("XiaoMiPushProxy", e);
            }
        }

        @Override
        public void e(Context context, MiPushCommandMessage commandMessage) {
            try {
                CoroutineUtils.logDebug("XiaoMiPushProxy", " onReceiveRegisterResult " + commandMessage.toString());
                String command = commandMessage.a;
                List<String> arguments = commandMessage.d_4;
                String cmdArg1 = ((arguments == null || arguments.size() <= 0) ? null : arguments.get(0));
                // In this method the second value is commandMessage.c, not a second argument, and
                // it is appended to the failure texts.
                String cmdArg2 = commandMessage.c;
                // Both "register" and "Registration" count as registration results; any other
                // command is still reported to the register listener, as a failure.
                if ("register".equals(command) || "Registration".equals(command)) {
                    if (commandMessage.b == 0L) {
                        this.mRegId = cmdArg1;
                        CoroutineUtils.logDebug("XiaoMiPushProxy", " 注册成功 mRegId=" + this.mRegId);
                        // Success passes the first argument as the token, with no error text.
                        callBackRegisterListener(true, new PushBean(cmdArg1, null, 30));
                    } else {
                        CoroutineUtils.logDebug("XiaoMiPushProxy", " 注册失败");
                        // Failure keeps the first argument, which may be null, and appends c to
                        // the reason; for example, c "x" gives "XiaoMiPush 连接失败 x".
                        callBackRegisterListener(false, new PushBean(cmdArg1, "XiaoMiPush 连接失败 " + cmdArg2, 30));
                    }
                } else {
                    String content = "XiaoMiPush 连接失败" + cmdArg2;
                    CoroutineUtils.logDebug("XiaoMiPushProxy", content);
                    callBackRegisterListener(false, new PushBean(cmdArg1, content, 30));
                }
            } catch (Exception e) {
                CoroutineUtils.logException("XiaoMiPushProxy", e);
                // Any exception in this handler becomes a failed registration with no token and
                // the exception message.
                callBackRegisterListener(false, new PushBean(null, e.getMessage(), 30));
            }
        }
    }
}
