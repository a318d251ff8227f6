package webview.cache.report;

import com.dorvinia.cylavik.rds.RdsAgent;
import com.dorvinia.cylavik.rds.RdsAgentFactory;
import com.dorvinia.cylavik.rds.RdsParam;

import app.log.Logger;
import app.text.AppUtils2;

/**
 * LZRushWeb
 * 处理 Rush 运行时事件上报。
 */
public final class RushEventReporter {
    public static final RushEventReporter instance = null;

    public static final RdsAgent agent = RdsAgentFactory.getRdsAgent();
    /**
     * Writes the event to the LZRushWeb log, then posts it with pageUrl and resUrl through the
     * shared agent.
     */
    public static final void reportRushLoad(String pageUrl, String resUrl) {
        RdsParam putValue = RdsParam.create("pageUrl", pageUrl).put("resUrl", resUrl);
        Logger.getLogSink("LZRushWeb").info(AppUtils2.concatStrings4("EVENT_SUPPORT_WEBVIEW_RUSH_LOAD_NATIVE pageUrl = ", pageUrl, " , resUrl=", resUrl), new Object[0]);
        agent.postEvent("EVENT_SUPPORT_WEBVIEW_RUSH_LOAD_NATIVE", putValue);
    }
}
