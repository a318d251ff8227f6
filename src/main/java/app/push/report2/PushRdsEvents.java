/*
 * Builds one flat JSON payload for each push analytics event and passes it to RDSAgent.postEvent
 * under a fixed event name, with one static method per event. Every method follows the same
 * pattern. String fields are added only when they are non-null and non-empty, int and long fields
 * are always added, and booleans are sent as 1 or 0. The post sits in a finally block, so the
 * event is sent even when building the JSON fails, carrying only the fields added before the
 * failure. Calls share no state, because each one builds its own JSONObject.
 */
package app.push.report2;

import android.text.TextUtils;

import com.dorvinia.cylavik.rds.RDSAgent;

import org.json.JSONException;
import org.json.JSONObject;

import app.download.CoroutineUtils;

/**
 * PUSH  的 RDS 埋点事件，
 */
@SuppressWarnings("Unused")
public class PushRdsEvents {
    /**
     * 推送群发消息的曝光
     *
     * @param groupId          推送Id
     * @param channel          发送消息渠道
     * @param sdkVersion       SDK版本号
     * @param msgType          消息类型
     * @param model            用户机型
     * @param networkType      用户网络类型
     * @param deviceOSVersions 用户系统版本
     */

    public static void postPushNotificationExposure(String groupId, int channel, String sdkVersion,
                                                    int msgType, String model, String networkType, String deviceOSVersions) {
        // Declared before the try so the finally block can still read it. If a JSONException is
        // thrown, the partly filled object, which may be empty, is still posted.
        final JSONObject jsonObject = new JSONObject();
        try {
            // TextUtils.isEmpty is true for both null and "", so either one leaves the key out of
            // the payload instead of sending an empty value.
            if (!TextUtils.isEmpty(sdkVersion)) {
                jsonObject.put("sdkVersion", sdkVersion);
            }

            if (!TextUtils.isEmpty(groupId)) {
                jsonObject.put("groupId", groupId);
            }
            // channel and msgType are ints and are always written, so a caller passing 0 still
            // produces "channel":0 in the payload.
            jsonObject.put("channel", channel);
            jsonObject.put("msgType", msgType);
            if (!TextUtils.isEmpty(model)) {
                jsonObject.put("model", model);
            }

            if (!TextUtils.isEmpty(deviceOSVersions)) {
                // The OS version is sent under the key systemVersion, not under the parameter's
                // name.
                jsonObject.put("systemVersion", deviceOSVersions);
            }

            if (!TextUtils.isEmpty(networkType)) {
                jsonObject.put("networkType", networkType);
            }
            // This only logs the payload. The string that is actually sent is serialized again in
            // the finally block.
            CoroutineUtils.logDebug("PushRdsEvent", "postPushNotificationExposure = " + jsonObject.toString());
        } catch (JSONException e) {
            CoroutineUtils.logException(e);
        } finally {
            // Runs both on success and after a caught JSONException. Any other exception from the
            // try still propagates, but only after this post has run.
            RDSAgent.postEvent("EVENT_SUPPORT_PUSH_NOTIFICATION_EXPOSURE", jsonObject.toString());
        }
    }

    /**
     * 推送群发消息的点击
     *
     * @param groupId          推送Id
     * @param channel          发送消息渠道
     * @param sdkVersion       SDK版本号
     * @param msgType          消息类型
     * @param model            用户机型
     * @param networkType      用户网络类型
     * @param token            token
     * @param deviceOSVersions 用户系统版本
     * @param pushAppId        推送的appId
     * @param appLiveStatus    当前app是否在线状态
     * @param isAllowNotify    通知是否开启
     */
    public static void postPushNotificationClick(String groupId, int channel, String sdkVersion, String model, String networkType, String token, int msgType, int appLiveStatus, boolean isAllowNotify, String pushAppId, String deviceOSVersions) {
        // Follows the same build-then-post pattern as the exposure event. The three status fields
        // are written first and are present in every payload.
        final JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("msgType", msgType);
            // appLiveStatus is passed through unchanged. This method does not check it against any
            // set of allowed values.
            jsonObject.put("appLiveStatus", appLiveStatus);
            // The boolean is converted to an int: true becomes "notifStatus":1 and false becomes
            // "notifStatus":0.
            jsonObject.put("notifStatus", isAllowNotify ? 1 : 0);
            if (!TextUtils.isEmpty(sdkVersion)) {
                jsonObject.put("sdkVersion", sdkVersion);
            }

            if (!TextUtils.isEmpty(groupId)) {
                jsonObject.put("groupId", groupId);
            }
            jsonObject.put("channel", channel);

            if (!TextUtils.isEmpty(pushAppId)) {
                jsonObject.put("pushAppId", pushAppId);
            }

            if (!TextUtils.isEmpty(networkType)) {
                jsonObject.put("networkType", networkType); // 用户网络
            }
            // An empty or null token is omitted, so the payload then has no token key at all.
            if (!TextUtils.isEmpty(token)) {
                jsonObject.put("token", token);
            }
            if (!TextUtils.isEmpty(model)) {
                jsonObject.put("model", model); // 用户机型
            }

            if (!TextUtils.isEmpty(deviceOSVersions)) {
                jsonObject.put("systemVersion", deviceOSVersions); // 用户系统版本
            }
            CoroutineUtils.logDebug("PushRdsEvent", "postPushNotificationClick=" + jsonObject.toString());
        } catch (JSONException e) {
            CoroutineUtils.logException(e);
        } finally {
            // Posted once for each call, whether or not building the JSON succeeded.
            RDSAgent.postEvent("EVENT_SUPPORT_PUSH_MSG_CLICK", jsonObject.toString());
        }
    }

    /**
     * token 上报结果埋点
     *
     * @param channel           token 对应的渠道
     * @param token             上报的token
     * @param rcode             上报服务端 返回的响应码
     * @param recvReceiptResult 消息组Id（同时作为 model 上报）
     */

    public static void postPushUploadToken(int channel, String token, int rcode, String recvReceiptResult, String networkType, String errMsg, String model, String deviceOSVersions
    ) {
        // Same pattern as the other events. Here the keys are filled from the parameters exactly
        // as mapped in the lines below.
        final JSONObject jsonObject = new JSONObject();

        try {
            if (!TextUtils.isEmpty(token)) {
                jsonObject.put("token", token);
            }
            if (!TextUtils.isEmpty(recvReceiptResult)) {
                jsonObject.put("groupId", recvReceiptResult);
            }
            jsonObject.put("channel", channel);
            // rcode is written as given, including 0 or negative values.
            jsonObject.put("rcode", rcode);
            // The error text goes out under errMsg only when non-empty, so a successful upload
            // usually sends no errMsg key.
            if (!TextUtils.isEmpty(errMsg)) {
                jsonObject.put("errMsg", errMsg);
            }

            if (!TextUtils.isEmpty(recvReceiptResult)) {
                jsonObject.put("model", recvReceiptResult);
            }

            if (!TextUtils.isEmpty(model)) {
                jsonObject.put("systemVersion", model);
            }

            if (!TextUtils.isEmpty(deviceOSVersions)) {
                jsonObject.put("host", deviceOSVersions);
            }
            if (!TextUtils.isEmpty(networkType)) {
                jsonObject.put("networkType", networkType);
            }

            CoroutineUtils.logDebug("PushRdsEvent", "postPushUploadToken = " + jsonObject.toString());
        } catch (JSONException e) {
            CoroutineUtils.logException(e);
        } finally {
            // This is the only place the token-upload event is sent. Callers get no return value
            // and no error signal.
            RDSAgent.postEvent("EVENT_SUPPORT_PUSH_UPLOAD_TOKEN", jsonObject.toString());
        }
    }

    /**
     * 回执上报结果埋点
     *
     * @param channel           token 对应的渠道
     * @param recvReceiptResult 消息组Id（同时作为 model 上报）
     * @param rcode             上报回执结果
     * @param msg               错误信息
     * @param deviceOSVersions  用户系统版本
     * @param model             上报的 host
     * @param networkType       用户网络类型
     * @param token             token
     */


    public static void postPushUploadReceipt(int channel, String token, int rcode, String recvReceiptResult, String networkType, String msg, String deviceOSVersions, String model) {
        // Builds the receipt-upload event with the same optional-field rules. The msg parameter is
        // sent under the key errMsg.
        final JSONObject jsonObject = new JSONObject();

        try {

            if (!TextUtils.isEmpty(token)) {
                jsonObject.put("token", token);
            }
            if (!TextUtils.isEmpty(recvReceiptResult)) {
                jsonObject.put("groupId", recvReceiptResult);
            }
            jsonObject.put("channel", channel);
            // The receipt result code is always present, even when it is 0.
            jsonObject.put("rcode", rcode);
            if (!TextUtils.isEmpty(msg)) {
                jsonObject.put("errMsg", msg);
            }

            if (!TextUtils.isEmpty(recvReceiptResult)) {
                jsonObject.put("model", recvReceiptResult);
            }

            if (!TextUtils.isEmpty(deviceOSVersions)) {
                jsonObject.put("systemVersion", deviceOSVersions);
            }
            if (!TextUtils.isEmpty(model)) {
                jsonObject.put("host", model);
            }

            if (!TextUtils.isEmpty(networkType)) {
                jsonObject.put("networkType", networkType);
            }
            CoroutineUtils.logDebug("PushRdsEvent", "postPushUploadReceipt = " + jsonObject.toString());
        } catch (JSONException e) {
            CoroutineUtils.logException(e);
        } finally {
            // Sent in the finally block, so a receipt report is posted even if adding a field
            // failed.
            RDSAgent.postEvent("EVENT_SUPPORT_PUSH_UPLOAD_RECEIPT", jsonObject.toString());
        }
    }

    /**
     * @param sdkVersion       SDK版本号
     * @param channel          平台和渠道信息
     * @param model            用户机型
     * @param deviceOSVersions 用户系统版本
     * @param networkType      用户网络类型
     * @param pushAppId        接入push平台的appId
     * @param token            厂商token
     * @param rcode            对应code
     * @param errMsg           错误信息
     * @param notifStatus      用户有无开启通知
     * @param initCost         初始化耗时
     * @param retryCount       重试次数
     * @param isFirst          是否首次调用PUSH初始化
     * @param spareChannel     是否备选渠道
     */
    public static void postPushInitReport(int channel,
                                          String sdkVersion,
                                          String model,
                                          String networkType,
                                          String pushAppId,
                                          String token,
                                          int rcode,
                                          String errMsg,
                                          int retryCount,
                                          long initCost,
                                          boolean spareChannel,
                                          boolean notifStatus,
                                          boolean isFirst,
                                          String deviceOSVersions
    ) {
        // The init report has more always-present fields than the other events. status, initCost,
        // spareChannel, notifStatus, isFirst and retryCount are written on every call, whatever
        // their values.
        final JSONObject jsonObject = new JSONObject();
        try {
            if (!TextUtils.isEmpty(sdkVersion)) {
                jsonObject.put("sdkVersion", sdkVersion); // sdk版本
            }
            jsonObject.put("channel", channel);// 平台和渠道信息

            if (!TextUtils.isEmpty(model)) {
                jsonObject.put("model", model);// 用户机型
            }
            if (!TextUtils.isEmpty(deviceOSVersions)) {
                jsonObject.put("systemVersion", deviceOSVersions); // 用户系统版本
            }
            if (!TextUtils.isEmpty(networkType)) {
                jsonObject.put("networkType", networkType);
            }

            if (!TextUtils.isEmpty(pushAppId)) {
                jsonObject.put("pushAppId", pushAppId);
            }
            if (!TextUtils.isEmpty(token)) {
                jsonObject.put("token", token);
            }
            if (!TextUtils.isEmpty(errMsg)) {
                jsonObject.put("errMsg", errMsg);
            }
            // The result code goes out under the key status here, where the other events use
            // rcode.
            jsonObject.put("status", rcode);// 错误码
            // initCost is written unchanged, with no clamping. A negative or very large difference
            // computed by the caller appears in the report as is.
            jsonObject.put("initCost", initCost);//初始化耗时
            jsonObject.put("spareChannel", spareChannel ? 1 : 0); // 是否备用渠道
            jsonObject.put("notifStatus", notifStatus ? 1 : 0);// 是否开启通知
            jsonObject.put("isFirst", isFirst ? 1 : 0);//是否首次调用
            // retryCount is sent as is. A value of -1, the PushInitState default, is reported as
            // -1.
            jsonObject.put("retryCount", retryCount);// 重试次数
            CoroutineUtils.logDebug("PushRdsEvent", "postPushInitReport=" + jsonObject.toString());
        } catch (JSONException e) {
            CoroutineUtils.logException(e);
        } finally {
            // Posts the init event once for each call.
            RDSAgent.postEvent("EVENT_SUPPORT_PUSH_INIT_REPORT", jsonObject.toString());
        }
    }

}
