package app.startup.task.ext

import android.util.Log
import app.analytics.AnalyticsAgent
import app.util.AppContext
import app.util.AppInfo
import app.util.MainHandler
import com.alibaba.android.alpha.Task
import com.dorvinia.cylavik.cobub.Cobub
import com.velmero.common.debug.LocalConfiger
import com.wbtech.ums.common.Persistent

/**
 * Starts the Cobub statistics: the native part gets the channel and version, the server address
 * (conf.json cobubHost) is kept where AnalyticsAgent reads it, then AnalyticsAgent is marked
 * ready, which sends the events queued so far and the client data.
 */
class CobubInitTask : Task("cobub") {
    override fun run() {
        AnalyticsAgent.debugMode = MainHandler.getEnabled()
        try {
            Cobub.initCobub(AppInfo.channelId, AppInfo.versionName)
        } catch (e: UnsatisfiedLinkError) {
            // Without the native library no event string can be built; the agent stays unready.
            Log.e("CobubInitTask", "cobub native library unavailable", e)
            return
        }
        Persistent.a(AppContext.getContext(), LocalConfiger.getConfigValue<Any?>("cobubHost") as String)
        AnalyticsAgent.initialized = true
        AnalyticsAgent.flushPendingTasks()
        AnalyticsAgent.postClientData(AppContext.getContext())
    }
}
