package app.startup.task.ext

import android.util.Log
import app.analytics.AnalyticsAgent
import app.util.AppContext
import app.util.AppInfo
import app.util.MainHandler
import com.alibaba.android.alpha.Task
import com.dorvinia.cylavik.cobub.Cobub

/**
 * Starts the Cobub statistics: the native part gets the channel and version, then AnalyticsAgent
 * is marked ready, which sends the events queued so far and the client data.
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
        AnalyticsAgent.initialized = true
        AnalyticsAgent.flushPendingTasks()
        AnalyticsAgent.postClientData(AppContext.getContext())
    }
}
