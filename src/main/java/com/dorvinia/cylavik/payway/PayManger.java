/*
 * Single entry point that routes a payment request to a pay channel. Creating INSTANCE runs each
 * pay module's static applyDefaults by reflection, then caches the Alipay, WeChat and QQ Wallet
 * handlers from PayRegistry.instance; a null handler means that module did not register. pay
 * checks the channel and arguments, sends the app channels to payBy methods that unpack the JSON
 * params, and hands the web channels to an InnerCallbackFragment. Failures reach the callback as
 * -2 for bad input or missing params, and as -1 when the module's own pay call throws.
 */
package com.dorvinia.cylavik.payway;

import pay.query.AliPayChannel;
import pay.query.PayApi;
import pay.query.PayMonitor;
import pay.query.PayResultListener;
import pay.query.PayRegistry;
import pay.alipay.AliPayWay;
import app.pay.qqwallet.QQPayManager;
import app.pay.wxapi.WxPayManager;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.log.Logger;
import payway.web.RecordBase;
import app.text.AppUtils2;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public final class PayManger {
    /**
     * JS interfaces keyed by the name pages use to call them; H5PaymentActivity registers all of
     * them, and PayPal payments stamp each with the request id.
     */
    public Map<String, RecordBase> listeners = new HashMap<String, RecordBase>();
    public final AliPayChannel alipayApi;
    public final PayMonitor weixinApi;
    public final PayApi qqWalletApi;

    /**
     * The registrations must run before the registry is read. The handlers are final and read only
     * once, so a module that registers after INSTANCE is built is never picked up.
     */
    public PayManger() {
        invokeStatic("com.dorvinia.cylavik.lp.pa", "applyDefaults");
        invokeStatic("com.dorvinia.cylavik.lp.pw", "applyDefaults");
        invokeStatic("com.dorvinia.cylavik.lp.pqw", "applyDefaults");
        alipayApi = PayRegistry.instance.payWay;
        weixinApi = PayRegistry.instance.monitor;
        qqWalletApi = PayRegistry.instance.resultCallback;
    }

    /**
     * Calls a public static no-argument method by name. A pay module that is not in the build, or
     * fails to register, is logged and left out.
     */
    private static void invokeStatic(String className, String methodName) {
        try {
            Class.forName(className).getMethod(methodName).invoke(null);
        } catch (Exception e) {
            Logger.tag("PayWay").info("PayWay register " + className + " failed: " + e);
        }
    }

    /**
     * Uses the WeChat manager's own API object when it has one; otherwise it creates a throwaway
     * API with a null app id only to ask whether the app is installed. Without a registered WeChat
     * module the answer is always false.
     */
    public boolean isWeiXinAvailable(Context context) {
        if (weixinApi != null) {
            IWXAPI api = ((WxPayManager) weixinApi).wxApi;
            return (api == null ? WXAPIFactory.createWXAPI(context, null) : api).isWXAppInstalled();
        }
        return false;
    }

    public enum PayChannel {
        ALi("alipay", true), ALiWap("alipay_wap", true),
        WeiXin("wx", true), WeiXinWap("wx_wap", true),
        QW("qqpay", true),
        PayPal("paypal", true),
        CreditCard("credit_card", true),
        /**
         * Google is the only disabled channel, so pay returns at once for it.
         */
        Google("google", false);

        public final String code;
        public final boolean enabled;

        PayChannel(String code, boolean enabled) {
            this.code = code;
            this.enabled = enabled;
        }

        /**
         * The channel whose code is given, e.g. "wx" gives WeiXin; null for an unknown code.
         */
        public static PayChannel fromCode(String code) {
            for (PayChannel channel : values()) {
                // A null or unknown code matches nothing and yields null.
                if (channel.code.equals(code)) {
                    return channel;
                }
            }
            return null;
        }

        @Override
        public String toString() {
            // Gives the constant name plus its enabled flag, for example "PayPal:true", as seen in
            // the fragment's mismatch log.
            return super.toString() + ":" + enabled;
        }
    }

    /**
     * Built during class initialisation, so the reflective registrations run the first time
     * anything touches PayManger.
     */
    public static final PayManger INSTANCE = new PayManger();

    /**
     * Synchronized on the single instance, so two payments never start at the same time. A
     * disabled channel returns without calling callback. An activity that is null, an empty
     * orderId or a negative requestCode, such as -1, reports -2.
     */
    public synchronized void pay(PayChannel channel, Activity activity, String orderId, long requestCode, JSONObject params, PayResultListener callback, long timeout) {
        if (!channel.enabled) {
            Logger.tag("PayWay").info("PayWay" + channel.code + "is not enable");
            return;
        }
        if (activity == null || TextUtils.isEmpty(orderId) || requestCode < 0) {
            Logger.tag("PayWay").info("PayWay parameter error");
            callback.onPayFailed(requestCode, -2);
            return;
        }
        switch (channel) {
            case ALi:
                payByAlipay(activity, orderId, requestCode, params, callback, timeout);
                break;

            case CreditCard: //信用卡
            case ALiWap:
                //支付宝网页支付
            case WeiXinWap:
                //微信网页支付
            case PayPal:
                //paypal
                FragmentManager manager = ((FragmentActivity) activity).getSupportFragmentManager();
                FragmentTransaction transaction = manager.beginTransaction();
                InnerCallbackFragment fragment = new InnerCallbackFragment();
                fragment.channel = channel;
                fragment.params = params;
                fragment.callback = callback;
                fragment.requestId = requestCode;
                fragment.orderId = orderId;
                // All fields are set before this commit because committing now runs the fragment's
                // onCreate, which reads them at once. State loss is allowed, so this still works
                // after the activity saved its state.
                transaction.add(fragment, "innerPay").commitNowAllowingStateLoss();
                break;
            case WeiXin:
                payByWeiXin(activity, orderId, requestCode, params, callback, timeout);
                break;
            case QW:
                payByQQWallet(activity, orderId, requestCode, params, callback, timeout);
                break;
        }
        return;
    }

    public final void payByAlipay(Activity activity, String orderId, long requestCode, JSONObject params, PayResultListener callback, long timeout) {
        try {
            // A missing alipayParam throws here and reports -2 from the outer catch. A throw
            // inside the module call reports -1. A null handler is only logged and the callback is
            // not called.
            String alipayParam = params.getString("alipayParam");

            if (alipayApi == null) {
                Logger.tag("PayWay").error("PayWay Alipay not initialized!");
            } else {
                try {
                    ((AliPayWay) alipayApi).pay(activity, orderId, requestCode, alipayParam, callback, timeout);
                } catch (Exception e) {
                    Logger.tag("PayWay").exception(e);
                    callback.onPayFailed(requestCode, -1);
                }
            }
        } catch (Exception e) {
            Logger.tag("PayWay").exception(e);
            callback.onPayFailed(requestCode, -2);
        }
    }


    public final void payByQQWallet(Activity activity, String orderId, long requestCode, JSONObject params, PayResultListener callback, long timeout) {
        PayApi.PayInfo payInfo = new PayApi.PayInfo();
        // optString turns missing keys into empty strings, so missing params never fail here; the
        // empty values go on to the module.
        payInfo.appId = params.optString("appId");
        payInfo.merchantId = params.optString("mchId");
        payInfo.prepayId = params.optString("prepayId");
        payInfo.nonce = params.optString("nonce");
        payInfo.sign = params.optString("sign");
        // The return scheme is "qwallet" with appId appended, so appId "123" gives "qwallet123".
        payInfo.callbackScheme = AppUtils2.newBuilderWith("qwallet").append(payInfo.appId).toString();
        // The nonce doubles as the serial number.
        payInfo.serialNumber = payInfo.nonce;
        // Seconds since the epoch: 1700000000123 ms / 1000 gives 1700000000, with the remainder
        // dropped.
        payInfo.timeStamp = System.currentTimeMillis() / 1000;
        if (qqWalletApi == null) {
            Logger.tag("PayWay").error("PayWay QQWallet not initialized!");
        } else {
            try {
                ((QQPayManager) qqWalletApi).pay(activity, orderId, requestCode, payInfo, callback, timeout);
            } catch (Exception e) {
                Logger.tag("PayWay").exception(e);
                callback.onPayFailed(requestCode, -1);
            }
        }

    }

    public final void payByWeiXin(Context context, String orderId, long requestCode, JSONObject params, PayResultListener callback, long timeout) {
        String partnerId;
        String noncestStr;
        String packageValue;
        String prepayId;
        String timeStamp;
        String sign;
        String appId;
        try {
            // All seven keys are required and a missing one throws to the outer catch with -2. The
            // handler check comes only after they parse, so bad params report -2 even when WeChat
            // is not registered.
            appId = params.getString("appid");
            partnerId = params.getString("partnerid");
            prepayId = params.getString("prepayid");
            packageValue = params.getString("package");
            timeStamp = params.getString("timestamp");
            noncestStr = params.getString("noncestr");
            sign = params.getString("sign");
            // A null handler only logs and returns without telling the callback.
            if (weixinApi == null) {
                Logger.tag("PayWay").error("PayWay WeiXinPay not initialized!");
                return;
            }
            try {
                ((WxPayManager) weixinApi).pay(context, orderId, requestCode, appId, partnerId, prepayId, packageValue, noncestStr, timeStamp, sign, callback, timeout);
            } catch (Exception e) {
                Logger.tag("PayWay").exception(e);
                callback.onPayFailed(requestCode, -1);
            }
        } catch (Exception e) {
            Logger.tag("PayWay").exception(e);
            callback.onPayFailed(requestCode, -2);
        }
    }
}
