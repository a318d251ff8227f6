/*
 * Runnable that reports a payment outcome. It sends one result event carrying the common params
 * plus result 1 or 0, the goods price as fee, and the recharge type. A failed payment also sends a
 * failure-exposure event.
 */
package app.stats.event;

import app.analytics.AnalyticsAgent;
import app.log.Logger;
import app.util.AppContext;
import d.b.c.a.pay.PayConfig;

import com.dorvinia.lizhi.jalvalia.bean.GoldCoin;

import org.json.JSONObject;

public final class PayResultTask implements Runnable {
  public final boolean paySuccess;
  public final GoldCoin goldCoin;
  public final String rechargeType;

  public PayResultTask(boolean paySuccess, GoldCoin goldCoin, String rechargeType) {
    this.paySuccess = paySuccess;
    this.goldCoin = goldCoin;
    this.rechargeType = rechargeType;
  }

  @Override
  public void run() {
    // Any exception while building or sending stops the remaining events and is only logged.
    if (PayConfig.commonParams != null) {
      try {
        JSONObject params = new JSONObject(PayConfig.commonParams);
        params.put("result", paySuccess ? 1 : 0);
        params.put("fee", goldCoin.getGoodsPrice());
        params.put("rechargeType", rechargeType);
        AnalyticsAgent.onEvent(AppContext.context, "EVENT_PUBLIC_RECHARGE_PAY_SUCCESS_RESULT", params.toString());
        if (!paySuccess) {
          // A fresh copy is used, so the failure event carries only the common params and
          // rechargeType, without result or fee.
          JSONObject paramsPayFailure = new JSONObject(PayConfig.commonParams);
          paramsPayFailure.put("rechargeType", rechargeType);
          AnalyticsAgent.onEvent(AppContext.context, "EVENT_PUBLIC_RECHARGE_CENTER_PAYFAILURE_EXPOSURE", paramsPayFailure.toString());
        }
      } catch (Exception e) {
        Logger.error(e);
      }
    }
  }
}
