/*
 * Runnable that reports a recharge-type selection click, adding rechargeType to a copy of
 * PayConfig.commonParams. It does nothing while the params are null and logs any exception instead
 * of throwing.
 */
package app.stats.event;

import app.analytics.AnalyticsAgent;
import app.log.Logger;
import app.util.AppContext;
import d.b.c.a.pay.PayConfig;

import org.json.JSONObject;

public final class RechargeTypeTask implements Runnable {
  public final String rechargeType;

  public RechargeTypeTask(String rechargeType) {
    this.rechargeType = rechargeType;
  }

  @Override
  public void run() {
    if (PayConfig.commonParams != null) {
      try {
        JSONObject params = new JSONObject(PayConfig.commonParams);
        params.put("rechargeType", rechargeType);
        AnalyticsAgent.onEvent(AppContext.context, "EVENT_PUBLIC_RECHARGE_SELECT_RECHARGE_TYPE_CLICK", params.toString());
      } catch (Exception e) {
        Logger.error(e);
      }
    }
  }
}
