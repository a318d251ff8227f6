/*
 * Runnable that reports one named analytics event with a JSON copy of PayConfig.commonParams as
 * its parameters. Nothing is sent while those params are null.
 */
package app.stats.event;

import app.analytics.AnalyticsAgent;
import app.util.AppContext;
import d.b.c.a.pay.PayConfig;

import org.json.JSONObject;

public final class EventReportTask implements Runnable {
  public final String eventName;

  public EventReportTask(String eventName) {
    this.eventName = eventName;
  }

  @Override
  public void run() {
    if (PayConfig.commonParams != null) {
      JSONObject params = new JSONObject(PayConfig.commonParams);
      AnalyticsAgent.onEvent(AppContext.context, eventName, params.toString());
    }
  }
}
