package com.dorvinia.cylavik.payway;

import pay.query.PayResultListener;
import pay.query.OrderQuery;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.log.Logger;
import payway.web.RecordBase;
import app.util.StringUtils;

import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class InnerCallbackFragment extends Fragment {
    /**
     * Created in onCreate once the inputs pass their checks, and polled only after a launched page
     * or app returns.
     */
    public OrderQuery timer;

    public PayResultListener callback;
    public PayManger.PayChannel channel;
    public long requestId;
    public JSONObject params;
    public String orderId;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeping the instance over configuration changes keeps timer, callback and the filled-in
        // fields. Those fields are set directly by PayManger and are never saved to a Bundle.
        setRetainInstance(true);
        // PayManger sets all fields before committing, so missing values here mean bad input. With
        // no callback there is no one to tell, so the fragment just returns.
        if (channel == null || params == null) {
            if (callback == null) {
                return;
            }
            Logger.tag("PayWay").warn("H5支付渠道和参数信息不完整，channel=%s，params=%s", channel, params);
            callback.onPayFailed(requestId, -2);
            return;
        }

        // Built with 12 * 1000 = 12000 as its last argument; it is built before any launch so that
        // onActivityResult has something to start.
        timer = new OrderQuery(orderId, requestId, callback, 12 * 1000);

        switch (channel) {
            case CreditCard:
            case PayPal:
            case ALiWap:
                try {
                    String url = null;
                    String form = null;
                    if (channel == PayManger.PayChannel.CreditCard) {
                        // A redirectType of "form" means redirectValue holds HTML to render; any
                        // other value treats redirectValue as a URL. A missing key makes getString
                        // throw, and that ends up in the catch below with -2.
                        String redirectType = params.getString("redirectType");
                        if (redirectType != null && redirectType.equals("form")) {
                            form = params.getString("redirectValue");
                        } else {
                            url = params.getString("redirectValue");
                        }
                    } else if (channel == PayManger.PayChannel.PayPal) {
                        url = params.getString("confirmUrl");
                        // Every registered JS interface gets this request id before the page
                        // opens, so calls made from the PayPal page can be tied to this payment.
                        Set<Map.Entry<String, RecordBase>> entries = PayManger.INSTANCE.listeners.entrySet();
                        for (Map.Entry<String, RecordBase> entry : entries) {
                            entry.getValue().lastUpdated = requestId;
                        }
                    } else if (channel == PayManger.PayChannel.ALiWap) {
                        form = params.getString("payForm");
                    }
                    // Both empty means the chosen key held an empty string, since a missing key
                    // would already have thrown.
                    if (StringUtils.isNullOrEmpty(url) && StringUtils.isNullOrEmpty(form)) {
                        Logger.tag("PayWay").warn("H5支付渠道和参数信息不完整，channel=%s，params=%s", channel, params);
                        callback.onPayFailed(requestId, -2);
                        return;
                    }
                    Intent intent = new Intent(getContext(), H5PaymentActivity.class);
                    intent.putExtra("url", url);
                    intent.putExtra("form", form);
                    // Only url and form are passed, with no title extra, so the title bar starts
                    // empty.
                    startActivityForResult(intent, 1001);
                } catch (Exception e) {
                    // A JSONException means a params key was missing or of the wrong type;
                    // anything else failed while building or starting the intent. Both cases
                    // report -2.
                    String msg = e instanceof JSONException ? "h5支付参数获取失败" : "网页支付调起失败";
                    Logger.tag("PayWay").errorWithThrowable(e, msg);
                    callback.onPayFailed(requestId, -2);
                }
                break;
            case WeiXinWap:
                try {
                    String redirectUrl = params.getString("payUrl");
                    if (StringUtils.isNullOrEmpty(redirectUrl)) {
                        Logger.tag("PayWay").warn("H5支付渠道和参数信息不完整，channel=%s，params=%s", channel, params);
                        callback.onPayFailed(requestId, -2);
                        return;
                    }
                    if (redirectUrl.startsWith("weixin://")) {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(redirectUrl));
                        startActivityForResult(intent, 1000);
                    } else {
                        Intent intent = new Intent(getContext(), H5PaymentActivity.class);
                        intent.putExtra("url", redirectUrl);
                        startActivityForResult(intent, 1001);
                    }
                } catch (Exception e) {
                    String msg = e instanceof JSONException ? "微信h5支付参数获取失败" : "微信调起失败";
                    Logger.tag("PayWay").errorWithThrowable(e, msg);
                    callback.onPayFailed(requestId, -2);
                }
                break;
            // The app channels (ALi, WeiXin, QW) and Google end up here. PayManger only builds
            // this fragment for the four web channels, so this runs only if a caller fills the
            // fields in some other way.
            default:
                Logger.tag("PayWay").warn("H5支付渠道不匹配，channel=%s", channel.toString());
                callback.onPayFailed(requestId, -2);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Polling starts for both request codes whatever resultCode is, so cancelling the page
        // still leads to an order query. Other request codes are ignored.
        if (requestCode == 1000 || requestCode == 1001) {
            if (timer != null) {
                timer.startPolling();
            }
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        super.onResume();
        SensorsDataAutoTrackHelper.trackFragmentResume(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}
