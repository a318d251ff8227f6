/*
 * Routes callbacks that arrive from Weixin and starts Weixin payments, keeping at most one
 * order-status poll per manager. handleIntent accepts an Intent only after four checks: the token
 * extra, a non-detached API, an app package, and a checksum that matches one rebuilt from the
 * extras. It then builds a request or response by command type and hands it to the given handler.
 * pay registers the API on first use, disposes any earlier poll, sends a PayReq and starts a new
 * OrderQuery that drives the listener.
 */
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

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.AddCardToWXCardPackage;
import com.tencent.mm.opensdk.modelbiz.ChooseCardFromWXCardPackage;
import com.tencent.mm.opensdk.modelbiz.CreateChatroom;
import com.tencent.mm.opensdk.modelbiz.HandleScanResult;
import com.tencent.mm.opensdk.modelbiz.JoinChatroom;
import com.tencent.mm.opensdk.modelbiz.OpenWebview;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelbiz.WXOpenBusinessView;
import com.tencent.mm.opensdk.modelbiz.WXOpenBusinessWebview;
import com.tencent.mm.opensdk.modelmsg.GetMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.LaunchFromWX;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelpay.JumpToOfflinePay;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.mm.opensdk.openapi.WXApiImplV10;

import pay.lizhifm.yibasan.com.wxpay.R;

public final class WxPayManager implements PayMonitor {

    /**
     * Shared instance; every caller using it shares the same API object and pending query.
     */
    public static final WxPayManager instance = new WxPayManager();
    /**
     * Poll for the payment most recently started by pay; null until the first one.
     */
    public OrderQuery pendingPay = null;
    public long requestId;
    /**
     * Created and registered lazily by pay; while it is null, handleIntent ignores every Intent.
     */
    public IWXAPI wxApi = null;

    /**
     * An Intent that fails any check is only logged, and the handler receives no call for it.
     */
    public void handleIntent(Intent intent, IWXAPIEventHandler iwxapiEventHandler) {
        if (wxApi != null) {
            WXApiImplV10 wxApiImpl = (WXApiImplV10) wxApi;
            try {
                String tokenKey;
                // A null intent, a missing token extra or a different value all count as not from
                // Weixin.
                boolean fromWeixin = intent != null && (tokenKey = intent.getStringExtra("wx_token_key")) != null
                        && tokenKey.equals("com.tencent.mm.openapi.token");
                if (!fromWeixin) {
                    Log.i("MicroMsg.SDK.WXApiImplV10", "handleIntent fail, intent not from weixin msg");
                    return;
                }
                if (wxApiImpl.detached) {
                    throw new IllegalStateException("handleIntent fail, WXMsgImpl has been detached");
                }
                String content = intent.getStringExtra("_mmessage_content");
                // A missing version extra reads as 0 and still feeds the checksum.
                int sdkVersion = intent.getIntExtra("_mmessage_sdkVersion", 0);
                String appPackage = intent.getStringExtra("_mmessage_appPackage");
                if (appPackage == null || appPackage.length() == 0) {
                    Log.e("MicroMsg.SDK.WXApiImplV10", "invalid argument");
                    return;
                }
                byte[] receivedChecksum = intent.getByteArrayExtra("_mmessage_checksum");
                // The expected bytes are rebuilt from the three extras just read, and the sender's
                // bytes must equal them exactly.
                byte[] expectedChecksum = WXApiImplV10.checkSum(content, sdkVersion, appPackage);
                boolean checksumOk = true;
                // Null or empty arrays fail, as does a length mismatch; otherwise bytes are
                // compared in order, so [1,2,3] against [1,2,4] fails at index 2.
                if (receivedChecksum == null || receivedChecksum.length == 0
                        || expectedChecksum == null || expectedChecksum.length == 0) {
                    Log.e("MicroMsg.SDK.WXApiImplV10", "checkSumConsistent fail, invalid arguments");
                    checksumOk = false;
                } else if (receivedChecksum.length != expectedChecksum.length) {
                    Log.e("MicroMsg.SDK.WXApiImplV10", "checkSumConsistent fail, length is different");
                    checksumOk = false;
                } else {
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
                // A missing command extra reads as 0, falls to the default branch and is only
                // logged.
                int commandType = intent.getIntExtra("_wxapi_command_type", 0);
                Log.i("MicroMsg.SDK.WXApiImplV10", "handleIntent, cmd = " + commandType);
                // Commands 1, 2, 5, 9, 12, 14 to 17, 19 and 24 to 26 go to onResp as response
                // objects built from the extras. Commands 3 and 6 go to onReq, and so does 4
                // unless it is rerouted below.
                switch (commandType) {
                    case 1:
                        iwxapiEventHandler.onResp(new SendAuth.Resp(intent.getExtras()));
                        return;
                    case 2:
                        iwxapiEventHandler.onResp(new SendMessageToWX.Resp(intent.getExtras()));
                        return;
                    case 3:
                        iwxapiEventHandler.onReq(new GetMessageFromWX.Req(intent.getExtras()));
                        return;
                    case 4: {
                        ShowMessageFromWX.Req showMessageReq = new ShowMessageFromWX.Req(intent.getExtras());
                        String extInfo = showMessageReq.message.messageExt;
                        // The internal response marker is handled by the SDK object with the same
                        // handler. Its return value is only logged, and the message is not passed
                        // to onReq here.
                        if (extInfo != null && extInfo.contains("wx_internal_resptype")) {
                            Log.i("MicroMsg.SDK.WXApiImplV10",
                                    "handleIntent, extInfo contains wx_internal_resptype, ret = "
                                            + wxApiImpl.handleWxInternalRespType(extInfo, iwxapiEventHandler));
                            return;
                        }
                        if (extInfo != null && extInfo.contains("openbusinesswebview")) {
                            try {
                                // The text is read as a URI whose host must be
                                // openbusinesswebview; a query of ret=-2&errmsg=cancel gives
                                // errCode -2 and errStr cancel.
                                Uri uri = Uri.parse(extInfo);
                                if (uri != null && "openbusinesswebview".equals(uri.getHost())) {
                                    BaseResp webViewResp = new WXOpenBusinessWebview.Resp();
                                    String ret = uri.getQueryParameter("ret");
                                    // An absent or empty ret leaves errCode at its default. A
                                    // non-numeric ret or type throws, is logged below, and the
                                    // message falls through to onReq.
                                    if (ret != null && ret.length() > 0) {
                                        webViewResp.errCode = Integer.parseInt(ret);
                                    }
                                    uri.getQueryParameter("resultInfo");
                                    webViewResp.errStr = uri.getQueryParameter("errmsg");
                                    String type = uri.getQueryParameter("type");
                                    if (type != null && type.length() > 0) {
                                        Integer.parseInt(type);
                                    }
                                    iwxapiEventHandler.onResp(webViewResp);
                                    return;
                                }
                                Log.d("MicroMsg.SDK.WXApiImplV10", "not openbusinesswebview %" + extInfo);
                            } catch (Exception e) {
                                Log.e("MicroMsg.SDK.WXApiImplV10", "parse fail, ex = " + e.getMessage());
                            }
                        }
                        // Reached when neither marker is present, when the host differs, or after
                        // a parse failure.
                        iwxapiEventHandler.onReq(showMessageReq);
                        return;
                    }
                    case 5:
                        iwxapiEventHandler.onResp(new PayResp(intent.getExtras()));
                        return;
                    case 6:
                        iwxapiEventHandler.onReq(new LaunchFromWX.Req(intent.getExtras()));
                        return;
                    case 9:
                        iwxapiEventHandler.onResp(new AddCardToWXCardPackage.Resp(intent.getExtras()));
                        return;
                    case 12:
                        iwxapiEventHandler.onResp(new OpenWebview.Resp(intent.getExtras()));
                        return;
                    case 14:
                        iwxapiEventHandler.onResp(new CreateChatroom.Resp(intent.getExtras()));
                        return;
                    case 15:
                        iwxapiEventHandler.onResp(new JoinChatroom.Resp(intent.getExtras()));
                        return;
                    case 16:
                        iwxapiEventHandler.onResp(new ChooseCardFromWXCardPackage.Resp(intent.getExtras()));
                        return;
                    case 17:
                        iwxapiEventHandler.onResp(new HandleScanResult.Resp(intent.getExtras()));
                        return;
                    case 19:
                        iwxapiEventHandler.onResp(new WXLaunchMiniProgram.Resp(intent.getExtras()));
                        return;
                    case 24:
                        iwxapiEventHandler.onResp(new JumpToOfflinePay.Resp(intent.getExtras()));
                        return;
                    case 25:
                        iwxapiEventHandler.onResp(new WXOpenBusinessWebview.Resp(intent.getExtras()));
                        return;
                    case 26:
                        iwxapiEventHandler.onResp(new WXOpenBusinessView.Resp(intent.getExtras()));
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
     * The payment fields are copied unchanged into a PayReq, and timeoutMillis is passed on to the
     * OrderQuery that polls orderId.
     */
    public void pay(Context context, String requester, final long orderId, final String
            appId, final String partnerId, final String prepayId, final String
                            packageValue, final String nonceStr, final String timeStamp, final String sign, PayResultListener
                            listener, long timeoutMillis) {
        try {
            // The toast comes first, so it shows even if a later step fails.
            CoroutineUtils.showToast(context, context.getString(R.string.toast_pay_weixin));
            // Registration happens once: later calls reuse the first API object and its appId,
            // even if a different appId is passed.
            if (wxApi == null) {
                wxApi = WXAPIFactory.createWXAPI(context, null);
                Logger.debug("PayWay_WXPay LZPayActivity WeiXinPay registerWechatApi appId=%s", appId);
                // 将该app注册到微信
                ((WXApiImplV10) wxApi).registerApp(appId, 0L);
            }
            // The previous poll is disposed before sending; if a later step throws, pendingPay
            // stays null.
            if (pendingPay != null) {
                pendingPay.dispose();
                pendingPay = null;
            }

            WXApiImplV10 wxMsg = (WXApiImplV10) wxApi;

            ///微信支付的参数实体
            PayReq req = new PayReq();
            req.appId = appId;
            req.partnerId = partnerId;
            req.prepayId = prepayId;
            req.packageValue = packageValue;
            req.nonceStr = nonceStr;
            req.timeStamp = timeStamp;
            req.sign = sign;
            Logger.debug("PayWay_WXPayWeiXinPay req appId=%s,partnerId=%s,prepayId=%s,packageValue=%s,nonceStr=%s,timeStamp=%s,sign=%s",
                    appId, partnerId, prepayId, packageValue, nonceStr, timeStamp, sign);
            //调起
            wxMsg.sendReq(req);
            // The poll is created only after sendReq returns, so a failed send leaves no new
            // query.
            pendingPay = new OrderQuery(requester, orderId, listener, timeoutMillis);
            pendingPay.scheduleQuery();
            pendingPay.tpType = "wx";
            this.requestId = orderId;

            // The success path reports the start event with an empty message, and the catch
            // reports the same event with the exception text.
            CoroutineUtils.reportEvent(orderId, "wx", "", "EVENT_SUPPORT_KYLIN_TP_START");
        } catch (Exception e) {
            Logger.errorThrowable(e);

            // For example, a null context fails at the toast and lands here. A null exception
            // message is reported as the text null.
            CoroutineUtils.reportEvent(orderId, "wx", "" + e.getMessage(), "EVENT_SUPPORT_KYLIN_TP_START");
        }
    }

}
