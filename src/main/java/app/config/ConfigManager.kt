/*
 * Fetches the reportReasons config from the config center on an IO thread, copies each returned
 * key into the in-memory normals map and saves the raw JSON in the sp_config preferences. A failed
 * response (non-zero code) schedules another fetch one second later, until the shared retry
 * counter runs out.
 */
package app.config

import android.annotation.SuppressLint
import android.content.Context
import app.event.ApiResult
import app.server.ServerHosts
import app.util.AppContext
import com.velmero.common.http.HttpClient
import com.dorvinia.cylavik.sdk.platformtools.executor.ThreadExecutor
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import okhttp3.Request
import org.json.JSONObject

object ConfigManager {
    /**
     * Shared by all fetches and never reset here: starting at 10, failures one to nine each
     * schedule a retry and the tenth does not.
     */
    private var retryCount = 10

    val normals = mutableMapOf<String, String>()

    @SuppressLint("CheckResult")
    fun fetchConfig() {
        HttpClient
            .request(
                Request.Builder()
                    .url(ServerHosts.getConfigCenterHost() + "/config/normals?keys=reportReasons")
                    .get()
                    .build(), JSONObject::class.java
            )
            .subscribeOn(Schedulers.io())
            .subscribe(ConfigResultHandler)
    }

    private object ConfigResultHandler : Consumer<ApiResult<JSONObject>> {
        override fun accept(t: ApiResult<JSONObject>) {
            if (t.code == 0) {
                t.data?.let {
                    storeConfig(it)
                    val data = it.toString()
                    // Skips saving when the serialized text is empty or the literal null.
                    if (data.isNotEmpty() && data != "null") {
                        AppContext.context.getSharedPreferences("sp_config", Context.MODE_PRIVATE).edit()
                            .putString("normals", data).apply()
                    }
                }
            } else {
                retryCount--
                if (retryCount > 0) {
                    // try the request again after a second
                    ThreadExecutor.IO.schedule(Runnable { fetchConfig() }, 1000L)
                }
            }
        }
    }

    private fun storeConfig(json: JSONObject) {
        val keys = json.keys()
        while (keys.hasNext()) {
            val key = keys.next()
            // optString turns nested objects and arrays into their JSON text, and a later fetch
            // overwrites an existing key.
            val value = json.optString(key)
            normals[key] = value
        }
    }
}
