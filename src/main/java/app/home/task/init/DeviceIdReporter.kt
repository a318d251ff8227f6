/*
 * Reports device identifiers as one analytics event: accept merges the identifiers it receives
 * with the fields held in deviceIds into a JSON object and sends its string form under a fixed
 * event name.
 */
package app.home.task.init

import app.analytics.AnalyticsAgent
import app.device.DeviceInfoHolder
import app.device.IdentifierInfo
import app.util.AppContext
import org.json.JSONException
import org.json.JSONObject
import io.reactivex.functions.Consumer

class DeviceIdReporter<T>(val deviceIds: DeviceInfoHolder) : Consumer<T> {

    @Throws(JSONException::class)
    override fun accept(oaIdentifiers: T) {
        val context = AppContext.context
        (oaIdentifiers as IdentifierInfo).apply {
            // Reached only when the cast above succeeds; a T other than IdentifierInfo throws
            // ClassCastException first.
            val props = JSONObject()
            props.put("aaId", aaid)
            props.put("vaId", vaid)
            props.put("oaId", oaid)
            props.put("androidId", deviceIds.deviceInfo.androidId)
            props.put("imei", deviceIds.deviceInfo.imei)
            props.put("isSupported", supported)
            props.put("macAddr", deviceIds.deviceInfo.macAddress)
            props.put("model", deviceIds.deviceInfo.model)
            props.put("serailNo", deviceIds.deviceInfo.serial)
            AnalyticsAgent.onEvent(context, "EVENT_PUBLIC_ACTIVE_UPLOAD_OAID_RESULT", props.toString())
        }
    }
}
