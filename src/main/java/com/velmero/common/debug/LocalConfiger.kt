/*
 * Reads conf.json from assets on the first lookup and caches its base section with the current
 * environment's section laid over it. It also adds an envList entry that maps display names to
 * environment keys.
 */
package com.velmero.common.debug

import android.content.Context
import com.google.gson.Gson

import app.config2.MapTypeToken
import app.util.AppContext

import java.nio.charset.Charset

import okio.Buffer
import okio.source

object LocalConfiger {

    val configurationMap by lazy {
        HashMap<String, Any?>()
    }


    fun <T> getConfigValue(key: String): T?{
        // envList is always stored after a load, so the map stays filled and later calls skip
        // reading the file.
        if (configurationMap.isEmpty()) {
            val currentEnv = currentEnv(AppContext.getContext())
            val buffer = Buffer()
            AppContext.getContext().assets.open("conf.json").source().use { buffer.writeAll(it) }
            val decodeString = buffer.readString(Charset.defaultCharset())
            val json: Map<String, Map<String, Any?>> =
                Gson().fromJson(decodeString, MapTypeToken().type)
            // base 配置叠加当前环境的配置
            configurationMap.also {
                // Keys in the current environment override base; for example, base {appId: a,
                // host: x} plus env {host: y} gives {appId: a, host: y}. A missing base section
                // throws.
                it.putAll(json["base"]!! + (json[currentEnv] ?: emptyMap()))
            }
            // 环境名称 -> 环境键
            configurationMap["envList"] = json.filter {
                it.key != "base"
            }.mapNotNull {
                if(it.value != null){
                    val name = it.value!!["name"]
                    if(name != null){
                        name as String to it.key
                    }else{
                        null
                    }
                }else{
                    null
                }
            }.toMap()
        }
        // Unchecked cast: a wrong T only fails where the caller uses the value.
        return configurationMap[key] as T?
    }

    /**
     * The chosen environment: the server_env/currEnv setting; unset, the process's server_env
     * setting, else "product".
     */
    fun currentEnv(context: Context): String? =
        context.getSharedPreferences("server_env", Context.MODE_PRIVATE).getString("currEnv", System.getProperty("server_env", "product"))

    fun getAppId(): String {
        // Throws if appId is missing or isn't a String.
        return getConfigValue<Any?>("appId") as String
    }
}
