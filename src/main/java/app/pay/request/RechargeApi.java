/*
 * Two server calls that share one request shape: a JSON POST to a path under PayUrls.baseUrl, with
 * the token sent as a header. queryOrderStatus maps the server's order status to an integer result
 * for an OrderQueryCallback. queryPayChannels turns the data field into a list of PayChannel for a
 * PayChannelCallback. Both return the Disposable from execute, so a pending call can be disposed.
 * INSTANCE is the shared instance and goldCoins a list kept on it; neither method here touches
 * goldCoins.
 */
package app.pay.request;

import app.log.Logger;
import app.net.http.HttpRequest;
import app.net.http.callback.ResponseCallback;
import d.b.c.a.pay.PayConfig;
import app.stats.event.ResponseUtils;
import app.text.AppUtils2;
import com.google.gson.Gson;
import com.dorvinia.lizhi.jalvalia.bean.GoldCoin;
import com.dorvinia.lizhi.jalvalia.bean.PayChannel;
import pay.query.OrderQueryCallback;
import pay.query.PayQueryClient;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class RechargeApi {
    public static final RechargeApi INSTANCE = new RechargeApi();
    /**
     * A plain ArrayList with no locking, so access from several threads needs outside
     * coordination.
     */
    public List<GoldCoin> goldCoins = new ArrayList<>();


    /**
     * The callback is declared as PayQueryClient.QueryCallback, but every path casts it to
     * OrderQueryCallback, so the object passed must implement that type as well.
     */
    public Disposable queryOrderStatus(String token, String payAppId, String orderId, final PayQueryClient.QueryCallback callback) {
        HttpRequest.Builder builder = new HttpRequest.Builder();
        builder.url = (AppUtils2.appendTwo(new StringBuilder(), PayUrls.baseUrl, "/recharge/getOrderInfo"));
        builder.contentType ="application/json;charset=UTF-8";
        builder.method ="POST";
        builder.headers.put( "token", token);
        JSONObject requestData = new JSONObject();
        byte[] bytes = null;
        try {
            requestData.put("payAppId", payAppId);
            requestData.put("orderId", orderId);
            bytes = requestData.toString().getBytes();
        } catch (JSONException e) {
            // A JSON failure is logged, and the request still goes out with a null body.
            Logger.tag(Logger.tagOf(4)).logError(e);
        }
        builder.body(bytes);
        return builder.build().execute(new ResponseCallback() {
            @Override
            public void onSuccess(Object body) {
                String responseBody = (String) body;
                // 3 is the fallback result, reported for a nonzero rCode, a parse error or, in
                // onError, a transport error.
                int resultType = 3;
                Logger.tag("Jalvalia-Rechage").debug(AppUtils2.concatStrings("PayWay queryResult:", responseBody));
                try {
                    JSONObject jsonData = new JSONObject(responseBody);
                    // Unlike the other requests here, success is judged by an rCode of 0 rather
                    // than by isSuccess.
                    if (ResponseUtils.getRCode(jsonData) == 0) {
                        int status = jsonData.getJSONObject("data").getInt("status");
                        // Status mapping: 1 gives -2, 2 gives 0, 3 and 4 both give 4, and any
                        // other status gives -1. For example, status 3 takes the outer ternary's
                        // first branch and yields 4.
                        if (status == 1) {
                            resultType = -2;
                        } else if (status != 2) {
                            resultType = status != 3 ? status != 4 ? -1 : 4 : 4;
                        } else {
                            resultType = 0;
                        }
                        ((OrderQueryCallback) callback).onQueryResult(resultType);
                    } else {
                        ((OrderQueryCallback) callback).onQueryResult(3);
                    }
                } catch (Exception e) {
                    // A missing data object or status field lands here and is reported as 3.
                    Logger.tag(Logger.tagOf(4)).logError(e);
                    ((OrderQueryCallback) callback).onQueryResult(3);
                }
            }

            @Override
            public void onError(int code, String message) {
                ((OrderQueryCallback) callback).onQueryResult(3);
            }
        });
    }

    /**
     * Receives the parsed channel list or a failure message; the message may be the server's msg,
     * an exception message or the transport message.
     */
    public interface PayChannelCallback {
        void onSuccess3(List<PayChannel> list);

        void onFailed(String string);
    }

    /**
     * terminal is sent as given, device is fixed to android and version comes from
     * PayConfig.appVersion.
     */
    public Disposable queryPayChannels(String token, String terminal, final PayChannelCallback callback) {
        HttpRequest.Builder builder = new HttpRequest.Builder();
        builder.url = (AppUtils2.appendTwo(new StringBuilder(), PayUrls.baseUrl, "/recharge/queryPayChannel"));
        builder.contentType ="application/json;charset=UTF-8";
        builder.headers.put("token", token);
        JSONObject requestData = new JSONObject();
        byte[] bytes = null;
        try {
            requestData.put("payAppId", PayConfig.payAppId);
            requestData.put("device", "android");
            requestData.put("terminal", terminal);
            requestData.put("version", PayConfig.appVersion);
            bytes = requestData.toString().getBytes();
        } catch (JSONException e) {
        }
        builder.body(bytes);
        builder.method ="POST";
        return builder.build().execute(new ResponseCallback() {
            @Override
            public void onSuccess(Object body) {
                String responseBody = (String) body;
                Logger.tag("Jalvalia-Rechage").info(AppUtils2.concatStrings("queryGoods success:", responseBody));
                String data;
                try {
                    JSONObject jsonData = new JSONObject(responseBody);
                    // A non-success response is reported with the server's msg field; if msg is
                    // missing, getString throws and the catch reports the exception message
                    // instead.
                    if (!ResponseUtils.isSuccess(jsonData)) {
                        callback.onFailed(jsonData.getString("msg"));
                        return;
                    }
                    data = jsonData.getString("data");
                } catch (JSONException e) {
                    Logger.tag("Jalvalia-Rechage").logException(e);
                    callback.onFailed(e.getMessage());
                    return;
                }
                // The first try covers the response envelope and this one covers Gson mapping;
                // either failure logs and calls onFailed with the exception message.
                try {
                    // The type token keeps the element type, so Gson builds PayChannel objects
                    // rather than generic maps; passing this only satisfies the constructor.
                    List payChannelList = (List) new Gson().fromJson(data, new PayChannelListType(this).getType());
                    callback.onSuccess3(payChannelList);
                } catch (Exception e) {
                    Logger.tag("Jalvalia-Rechage").logException(e);
                    callback.onFailed(e.getMessage());
                }
            }

            @Override
            public void onError(int code, String message) {
                Object[] args = {code, message};
                Logger.tag("Jalvalia-Rechage").infoFormat("queryPayChannels fail %d,%s", args);
                callback.onFailed(message);
            }
        });
    }

    /**
     * Listener shape for loaded gold-coin goods or a failure message; no method here calls it.
     */
    public interface GoldCoinCallback {
        void onGoodsLoaded(List<GoldCoin> list);

        void onFailed(String string);
    }
}
