/*
 * Loads app configuration in three steps. First it restores locally saved "normals" entries from
 * shared preferences into ConfigManager. Then it asks ConfigManager to fetch config. Finally it
 * initialises the long-link service and registers a push listener, so pushed app config reaches
 * the bound net service. The restore comes first, so saved values are present in ConfigManager
 * before the fetch starts.
 */
package app.startup.task.init

import android.content.Context
import app.config.ConfigManager
import app.log.Logger
import app.quasafen.callback.Callback
import app.util.AppContext
import com.alibaba.android.alpha.Task
import com.dorvinia.cylavik.quasafen.model.QuasaFenAllConf
import com.dorvinia.cylavik.quasafen2.remote.QuasaFenSvcProxy
import com.dorvinia.cylavik.quasafen2.service.Const
import com.dorvinia.cylavik.quasafen2.service.QuasaFenSvcNative
import com.velmero.common.debug.LocalConfiger
import org.json.JSONObject

class ConfigTask : Task("ConfigTask") {
    override fun processModel(): Int = 1

    override fun run() {
        val m = ConfigManager

        val sp = AppContext.getContext().getSharedPreferences("sp_config", Context.MODE_PRIVATE)
        // If the key is missing, nothing is restored. Malformed JSON makes the JSONObject
        // constructor throw, so nothing is copied and the error is logged.
        sp.getString("normals", null)?.let { jsonString ->

            try {
                val json = JSONObject(jsonString)
                for (key in json.keys()) {
                    // optString turns non-string values into their string form; for example, 5
                    // becomes "5".
                    ConfigManager.normals[key] = json.optString(key)
                }

            } catch (e: Exception) {
                Logger.logException(e)
            }
        }

        m.fetchConfig()

        // The long link, with the TCP router that the environment names (conf.json "longLinkHost"):
        // its service is bound by the proxy, and remote config comes over it as a push.
        val router = LocalConfiger.getConfigValue<String>("longLinkHost")
        QuasaFenSvcNative.init(QuasaFenAllConf().apply {
            // Expects "host:port"; for example, "example.host:9000" gives hosts ["example.host"]
            // and ports [9000]. Without longLinkHost, the config's defaults are kept.
            if (router != null) {
                tcpAppdns.hosts = arrayOf(router.substringBefore(':'))
                tcpAppdns.ports = intArrayOf(router.substringAfter(':').toInt())
            }
        })
        // Each CMD_PUSH_APP_CONFIG push is decoded from its byte buffer with the platform charset
        // and forwarded. If no net service is bound at that moment, the push is dropped.
        QuasaFenSvcProxy.pushListeners[Const.CMD_PUSH_APP_CONFIG] = Callback {
            QuasaFenSvcProxy.netService.get()?.setAppConfig(String(it.buffer))
        }
        QuasaFenSvcProxy.resetService()

    }
}
