package app.startup.task.init

import android.content.Context
import app.config.ConfigManager
import app.log.Logger
import app.util.AppContext
import com.alibaba.android.alpha.Task
import org.json.JSONObject

class ConfigTask : Task("ConfigTask") {
    override fun processModel(): Int = 1

    override fun run() {
        val m = ConfigManager

        val sp = AppContext.getContext().getSharedPreferences("sp_config", Context.MODE_PRIVATE)
        // Restores saved normal configs before fetching. If nothing is saved, restore is skipped.
        // Every value is stored as a string, and malformed JSON is only logged.
        sp.getString("normals", null)?.let { jsonString ->

            try {
                val json = JSONObject(jsonString)
                for (key in json.keys()) {
                    ConfigManager.normals[key] = json.optString(key)
                }

            } catch (e: Exception) {
                Logger.logException(e)
            }
        }

        // Runs whether or not the restore above succeeded.
        m.fetchConfig()

    }
}
