package app.pay.wxapi;

import pay.query.OrderQuery;
import pay.query.PayMonitor;
import pay.query.PayResultListener;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import app.download.CoroutineUtils;
import app.util.Logger;

import d.x.b.a.c.f;
import d.x.b.a.c.g;
import d.x.b.a.c.k;
import d.x.b.a.c.m;
import d.x.b.a.c.n;
import d.x.b.a.d.d_2;
import d.x.b.a.f.b;
import d.x.b.a.f.c;

import pay.lizhifm.yibasan.com.wxpay.R;

/**
 * Single shared instance that keeps the wxApi handle and at most one pending order query across
 * calls.
 */
public final class WxPayManager implements PayMonitor {

    public static final WxPayManager instance = new WxPayManager();
    public OrderQuery pendingPay = null;
    public long requestId;
    public b wxApi = null;

    /**
     * The intent is dropped with only a log line when wxApi is unset, the token extra is missing
     * or different, the package extra is empty, or the checksum bytes differ. Any exception is
     * caught and logged.
     */
    public void handleIntent(Intent intent, c iwxapiEventHandler) {
        if (wxApi != null) {
            d.x.b.a.f.a_2 wxApiImpl = (d.x.b.a.f.a_2) wxApi;
            try {
                String tokenKey;
                // tokenKey is assigned only when intent is non-null, so equals is never called on
                // null.
                boolean fromWeixin = intent != null && (tokenKey = intent.getStringExtra("wx_token_key")) != null
                        && tokenKey.equals("com.tencent.mm.openapi.token");
                if (!fromWeixin) {
                    Log.i("MicroMsg.SDK.WXApiImplV10", "handleIntent fail, intent not from weixin msg");
                    return;
                }
                // This exception is caught below, so the method only logs and returns.
                if (wxApiImpl.d_4) {
                    throw new IllegalStateException("handleIntent fail, WXMsgImpl has been detached");
                }
                String content = intent.getStringExtra("_mmessage_content");
                // A missing version extra reads as 0 and still goes into the checksum computation.
                int sdkVersion = intent.getIntExtra("_mmessage_sdkVersion", 0);
                String appPackage = intent.getStringExtra("_mmessage_appPackage");
                if (appPackage == null || appPackage.length() == 0) {
                    Log.e("MicroMsg.SDK.WXApiImplV10", "invalid argument");
                    return;
                }
                byte[] receivedChecksum = intent.getByteArrayExtra("_mmessage_checksum");
                byte[] expectedChecksum = d.k.b.a.a.c.c.I(content, sdkVersion, appPackage);
                boolean checksumOk = true;
                // Null or empty bytes on either side count as a mismatch, never as a pass.
                if (receivedChecksum == null || receivedChecksum.length == 0
                        || expectedChecksum == null || expectedChecksum.length == 0) {
                    Log.e("MicroMsg.SDK.WXApiImplV10", "checkSumConsistent fail, invalid arguments");
                    checksumOk = false;
                } else if (receivedChecksum.length != expectedChecksum.length) {
                    Log.e("MicroMsg.SDK.WXApiImplV10", "checkSumConsistent fail, length is different");
                    checksumOk = false;
                } else {
                    // The lengths match at this point, so the first differing byte fails the
                    // check.
                    for (int index = 0; index < receivedChecksum.length; index++) {
                        if (receivedChecksum[index] != expectedChecksum[index]) {
                            checksumOk = false;
                            break;
                        }
                    }
                }
                if (!checksumOk) {
                    Log.e("MicroMsg.SDK.WXApiImplV10", "checksum fail");
                    return;
                }
                // A missing command type reads as 0 and falls to the default branch, which only
                // logs.
                int commandType = intent.getIntExtra("_wxapi_command_type", 0);
                Log.i("MicroMsg.SDK.WXApiImplV10", "handleIntent, cmd = " + commandType);
                switch (commandType) {
                    case 1:
                        iwxapiEventHandler.onResp(new d.x.b.a.d.c(intent.getExtras()));
                        return;
                    case 2:
                        iwxapiEventHandler.onResp(new d_2(intent.getExtras()));
                        return;
                    case 3:
                        iwxapiEventHandler.onReq(new d.x.b.a.d.a_2(intent.getExtras()));
                        return;
                    case 4: {
                        d.x.b.a.d.e showMessageReq = new d.x.b.a.d.e(intent.getExtras());
                        String extInfo = showMessageReq.c_3.h;
                        // The resptype marker is checked first, so an extInfo containing both
                        // markers never reaches the web-view branch. A null extInfo skips both and
                        // goes straight to onReq.
                        if (extInfo != null && extInfo.contains("wx_internal_resptype")) {
                            Log.i("MicroMsg.SDK.WXApiImplV10",
                                    "handleIntent, extInfo contains wx_internal_resptype, ret = "
                                            + wxApiImpl.a(extInfo, iwxapiEventHandler));
                            return;
                        }
                        if (extInfo != null && extInfo.contains("openbusinesswebview")) {
                            try {
                                Uri uri = Uri.parse(extInfo);
                                // The marker text alone is not enough. The parsed host must equal
                                // openbusinesswebview, or the message falls through to onReq.
                                if (uri != null && "openbusinesswebview".equals(uri.getHost())) {
                                    d.x.b.a.b.b webViewResp = new n();
                                    String ret = uri.getQueryParameter("ret");
                                    // Only a non-empty ret is converted; otherwise a is left
                                    // unset.
                                    if (ret != null && ret.length() > 0) {
                                        webViewResp.a = d.x.b.a.g.b.s1(ret);
                                    }
                                    uri.getQueryParameter("resultInfo");
                                    webViewResp.b = uri.getQueryParameter("errmsg");
                                    String type = uri.getQueryParameter("type");
                                    if (type != null && type.length() > 0) {
                                        d.x.b.a.g.b.s1(type);
                                    }
                                    iwxapiEventHandler.onResp(webViewResp);
                                    return;
                                }
                                Log.d("MicroMsg.SDK.WXApiImplV10", "not openbusinesswebview %" + extInfo);
                            } catch (Exception e) {
                                Log.e("MicroMsg.SDK.WXApiImplV10", "parse fail, ex = " + e.getMessage());
                            }
                        }
                        iwxapiEventHandler.onReq(showMessageReq);
                        return;
                    }
                    case 5:
                        iwxapiEventHandler.onResp(new d.x.b.a.e.c(intent.getExtras()));
                        return;
                    case 6:
                        iwxapiEventHandler.onReq(new d.x.b.a.d.b(intent.getExtras()));
                        return;
                    case 9:
                        iwxapiEventHandler.onResp(new d.x.b.a.c.a_2(intent.getExtras()));
                        return;
                    case 12:
                        iwxapiEventHandler.onResp(new g(intent.getExtras()));
                        return;
                    case 14:
                        iwxapiEventHandler.onResp(new d.x.b.a.c.d_2(intent.getExtras()));
                        return;
                    case 15:
                        iwxapiEventHandler.onResp(new f(intent.getExtras()));
                        return;
                    case 16:
                        iwxapiEventHandler.onResp(new d.x.b.a.c.c(intent.getExtras()));
                        return;
                    case 17:
                        iwxapiEventHandler.onResp(new d.x.b.a.c.e(intent.getExtras()));
                        return;
                    case 19:
                        iwxapiEventHandler.onResp(new k(intent.getExtras()));
                        return;
                    case 24:
                        iwxapiEventHandler.onResp(new d.x.b.a.e.a_2(intent.getExtras()));
                        return;
                    case 25:
                        iwxapiEventHandler.onResp(new n(intent.getExtras()));
                        return;
                    case 26:
                        iwxapiEventHandler.onResp(new m(intent.getExtras()));
                        return;
                    default:
                        Log.e("MicroMsg.SDK.WXApiImplV10", "unknown cmd = " + commandType);
                        return;
                }
            } catch (Exception e) {
                Log.e("MicroMsg.SDK.WXApiImplV10", "handleIntent fail, ex = " + e.getMessage());
            }
        }
    }

    /**
     * Only the latest order is polled, because any earlier pending query is disposed first.
     * Failures are logged and reported under the same start event, with the exception message in
     * place of the empty string.
     */
    public void pay(Context context, String requester, final long orderId, final String
            appId, final String partnerId, final String prepayId, final String
                            packageValue, final String nonceStr, final String timeStamp, final String sign, PayResultListener
                            listener, long timeoutMillis) {
        try {
            CoroutineUtils.showToast(context, context.getString(R.string.toast_pay_weixin));
            // wxApi is created and registered only once. Later calls skip registration even if
            // they pass a different appId.
            if (wxApi == null) {
                wxApi = d.k.b.a.a.c.c.w0(context, null);
                Logger.debug("PayWay_WXPay LZPayActivity WeiXinPay registerWechatApi appId=%s", appId);
                // 将该app注册到微信
                ((d.x.b.a.f.a_2) wxApi).c(appId, 0L);
            }
            // The earlier order's query is stopped before it is replaced.
            if (pendingPay != null) {
                pendingPay.dispose();
                pendingPay = null;
            }

            d.x.b.a.f.a_2 wxMsg = (d.x.b.a.f.a_2) wxApi;

            ///微信支付的参数实体
            d.x.b.a.e.b req = new d.x.b.a.e.b();
            req.c = appId;
            req.d = partnerId;
            req.e = prepayId;
            req.h = packageValue;
            req.f = nonceStr;
            req.g = timeStamp;
            req.i = sign;
            Logger.debug("PayWay_WXPayWeiXinPay req appId=%s,partnerId=%s,prepayId=%s,packageValue=%s,nonceStr=%s,timeStamp=%s,sign=%s",
                    appId, partnerId, prepayId, packageValue, nonceStr, timeStamp, sign);
            //调起
            wxMsg.d(req);
            // The query is created only after the call above returns. If that call throws, no
            // query is scheduled and pendingPay stays null.
            pendingPay = new OrderQuery(requester, orderId, listener, timeoutMillis);
            pendingPay.scheduleQuery();
            pendingPay.paymentServer = "wx";
            // requestId always holds the most recent order id that got this far.
            this.requestId = orderId;

            CoroutineUtils.reportEvent(orderId, "wx", "", "EVENT_SUPPORT_KYLIN_TP_START");
        } catch (Exception e) {
            Logger.errorThrowable(e);

            // The "" + turns a null message into the text "null" instead of passing null.
            CoroutineUtils.reportEvent(orderId, "wx", "" + e.getMessage(), "EVENT_SUPPORT_KYLIN_TP_START");
        }
    }

}
