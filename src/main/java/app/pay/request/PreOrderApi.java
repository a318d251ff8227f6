/*
 * Creates a recharge order and reports the outcome through PreOrderCallback. createPreOrder builds
 * a JSON body from its arguments, PayConfig.payAppId and the device name. It sends that body as a
 * POST to a path under PayUrls.baseUrl, with the token as a header. It returns the Disposable from
 * execute, so a pending call can be disposed. On a success code, the data field is parsed by Gson
 * into a PreventOrder for onSuccess2; any other code, a parse error or a transport error calls
 * onFailed.
 */
package app.pay.request;

import android.os.Build;

import app.log.Logger;
import app.net.http.HttpRequest;
import app.net.http.callback.ResponseCallback;
import d.b.c.a.pay.PayConfig;
import app.stats.event.ResponseUtils;
import app.text.AppUtils2;
import com.google.gson.Gson;
import com.dorvinia.lizhi.jalvalia.bean.PreventOrder;
import io.reactivex.disposables.Disposable;

import org.json.JSONException;
import org.json.JSONObject;

public class PreOrderApi {

    public Disposable createPreOrder(String channel, String goodsId, int goodsQuantity, String param, String token, final PreOrderCallback callback) {
        HttpRequest.Builder builder = new HttpRequest.Builder();
        builder.url = (AppUtils2.appendTwo(new StringBuilder(), PayUrls.baseUrl, "/recharge/rechargeOrder"));
        builder.contentType ="application/json;charset=UTF-8";
        builder.method ="POST";
        builder.headers.put("token", token);
        JSONObject requestData = new JSONObject();
        // If any put throws, bytes stays null and is still handed to builder.body.
        byte[] bytes = null;
        try {
            requestData.put("payAppId", PayConfig.payAppId);
            requestData.put("channel", channel);
            requestData.put("dataPoint", "");
            requestData.put("device", Build.DEVICE);
            requestData.put("goodsId", goodsId);
            requestData.put("goodsQuantity", goodsQuantity);
            requestData.put("param", param);
            requestData.put("source", "1");
            bytes = requestData.toString().getBytes();
        } catch (JSONException e) {
        }
        builder.body(bytes);
        return builder.build().execute(new ResponseCallback() {
            @Override
            public void onSuccess(Object body) {
                String responseBody = (String) body;
                Logger.tag("Jalvalia-Rechage").info(AppUtils2.concatStrings("preOrder success:", responseBody));
                try {
                    JSONObject jsonData = new JSONObject(responseBody);
                    if (ResponseUtils.isSuccess(jsonData)) {
                        // Any exception from reading data or from Gson goes to the catch below,
                        // which logs it and calls onFailed.
                        String jsonObject = jsonData.getString("data");
                        callback.onSuccess2(new Gson().fromJson(jsonObject, PreventOrder.class));
                    } else {
                        callback.onFailed();
                    }
                } catch (Exception e) {
                    Logger.tag("Jalvalia-Rechage").logException(e);
                    callback.onFailed();
                }
            }

            @Override
            public void onError(int code, String message) {
                // The listener is told first; the HTTP code and message are only logged, never
                // passed on.
                callback.onFailed();
                Object[] args = {code, message};
                Logger.tag("Jalvalia-Rechage").infoFormat("preOrder fail %d,%s", args);
            }
        });
    }

    public interface PreOrderCallback {
        void onFailed();
        void onSuccess2(PreventOrder preventOrder);
    }
}
