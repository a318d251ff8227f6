/*
 * Receives loaded device info as an RxJava consumer and reports an EVENT_ACTIVE_USERS analytics
 * event whose payload is a JSON string holding only the androidId.
 */
package com.talletra.home

import app.analytics.AnalyticsAgent
import app.device.DeviceInfoHolder
import app.util.AppContext
import io.reactivex.functions.Consumer
import org.json.JSONObject

object ActiveUsersReporter : Consumer<DeviceInfoHolder> {
    override fun accept(event: DeviceInfoHolder) {
        val context = AppContext.context
        val data = JSONObject()
        data.put("androidId", event.deviceInfo.androidId)
        AnalyticsAgent.onEvent(context, "EVENT_ACTIVE_USERS", data.toString())
    }
}
