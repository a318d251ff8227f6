/*
 * Turns a balance response into a single coin balance for a listener. onSuccess parses the body as
 * JSON and scans data.accountBalances for an entry whose currency is COIN. It passes that entry's
 * availableBalance, with the stored balanceOnly flag, to onBalance. A non-success code, no COIN
 * entry, malformed JSON or a missing key ends in onFailed, as does onError.
 */
package app.pay.request;

import app.log.Logger;
import app.net.http.callback.ResponseCallback;
import app.stats.event.ResponseUtils;
import app.text.AppUtils2;

import org.json.JSONArray;
import org.json.JSONObject;

public class BalanceCallback implements ResponseCallback{
    public final BalanceCallbacks.BalanceListener callback;
    /**
     * Handed back unchanged alongside the balance; nothing else in this class reads it.
     */
    public final boolean balanceOnly;

    public BalanceCallback(final BalanceCallbacks callbacks, BalanceCallbacks.BalanceListener callback, boolean balanceOnly) {
        this.callback = callback;
        this.balanceOnly = balanceOnly;
    }

    @Override
    public void onSuccess(Object body) {
        String responseBody = (String) body;
        Logger.tag("Jalvalia-Rechage").info(AppUtils2.concatStrings("loadBalance success:", responseBody));
        try {
            JSONObject jsonData = new JSONObject(responseBody);
            if (ResponseUtils.isSuccess(jsonData)) {
                JSONArray accountBalancesArray = jsonData.getJSONObject("data").getJSONArray("accountBalances");
                for (int i = 0; i < accountBalancesArray.length(); i++) {
                    JSONObject object = accountBalancesArray.getJSONObject(i);
                    // Only the first COIN entry counts, and the return keeps onFailed from also
                    // firing. An empty array, or one with no COIN entry, lets the loop finish and
                    // fall through to onFailed.
                    if ("COIN".equals(object.getString("currency"))) {
                        long balance = object.getLong("availableBalance");
                        callback.onBalance(balance, balanceOnly);
                        return;
                    }
                }
            }
            callback.onFailed();
        } catch (Exception e) {
            // getJSONObject, getJSONArray, getString and getLong throw on a missing or mistyped
            // key, and all of those cases land here.
            callback.onFailed();
        }
    }

    @Override
    public void onError(int code, String message) {
        Logger.tag("Jalvalia-Rechage").info(AppUtils2.concatStrings("loadBalance onError:", message));
        callback.onFailed();
    }
}
