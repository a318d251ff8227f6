/*
 * Parses the goods-query response into GoldCoin objects and reports the outcome to a
 * GoldCoinCallback. The parsed coins replace the contents of the goldCoins list held on the
 * RechargeApi instance, and that same list is handed to onGoodsLoaded. A failed success check,
 * unparsable JSON or a transport error all end in onFailed instead.
 */
package app.pay.request;

import app.log.Logger;
import app.stats.event.ResponseUtils;
import app.net.http.callback.ResponseCallback;
import com.google.gson.Gson;
import com.dorvinia.lizhi.jalvalia.bean.GoldCoin;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GoodsQueryCallback implements ResponseCallback {
    public final RechargeApi presenter;
    public final RechargeApi.GoldCoinCallback listener;

    public GoodsQueryCallback(RechargeApi presenter, RechargeApi.GoldCoinCallback listener) {
        this.presenter = presenter;
        this.listener = listener;
    }

    @Override
    public void onSuccess(Object json) {
        String result = (String) json;
        Logger.tag("Jalvalia-Rechage").debug("queryGoods success:" + result);
        try {
            JSONObject jsonObject = new JSONObject(result);
            if (ResponseUtils.isSuccess(jsonObject)) {
                JSONArray data = jsonObject.getJSONArray("data");
                // Clearing first makes a repeated query replace the previous coins instead of
                // appending to them.
                presenter.goldCoins.clear();
                for (int index = 0; index < data.length(); index++) {
                    // A malformed entry is logged and skipped
                    try {
                        // Each array element is read as a string and parsed on its own, so one bad
                        // element drops only that coin and the rest still load.
                        GoldCoin goldCoin = new Gson().fromJson(data.getString(index),
                                GoldCoin.class);
                        presenter.goldCoins.add(goldCoin);
                    } catch (Exception e) {
                        Logger.tag("Jalvalia-Rechage").debug(e);
                    }
                }
                // The listener gets the presenter's own list object, not a copy made here.
                listener.onGoodsLoaded(presenter.goldCoins);
            } else {
                // If the error body has no "msg" field, getString throws JSONException, which the
                // catch below turns into onFailed("").
                listener.onFailed(jsonObject.getString("msg"));
            }
        } catch (JSONException e) {
            Logger.tag("Jalvalia-Rechage").debug(e);
            // An empty message makes RechargePresenter.showPayError fall back to its generic
            // failure string resource.
            listener.onFailed("");
        }
    }

    @Override
    public void onError(int code, String msg) {
        Logger.tag("Jalvalia-Rechage").debug("queryGoods fail %d,%s", code, msg);
        listener.onFailed("");
    }
}
