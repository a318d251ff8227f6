/*
 * Builds a trigger message map that names a page function, using the same type and params layout
 * as the callback message. put fills a HashMap, and putParams replaces it with a parsed
 * JsonObject.
 */
package com.dorvinia.cylavik.sdk.webview.jswebview.bean

import androidx.annotation.Keep
import com.google.gson.JsonObject
import com.google.gson.JsonParser

@Keep
class JsTriggerDetail(functionName: String) {
    var detail: HashMap<String, Any> = HashMap()

    companion object {
        const val MSG_TYPE_TRIGGER = "trigger"
    }

    init {
        detail["__msg_type"] = MSG_TYPE_TRIGGER
        detail["name"] = functionName
        detail["__params"] = java.util.HashMap<String, Any>()
    }

    fun getFunctionName(): String {
        // Returns an empty string when name is missing or is not a String.
        return detail["name"] as? String ?: ""
    }

    fun getParamsJsonObject(): JsonObject? {
        // Returns null while params are still the HashMap built by put; only putParams stores a
        // JsonObject here.
        return detail["__params"] as? JsonObject
    }

    fun put(key: String, param: Any): JsTriggerDetail {
        // Any JsonObject stored by putParams is dropped here in favour of an empty map.
        if (detail["__params"] !is HashMap<*, *>) {
            detail["__params"] = HashMap<String, Any>()
        }
        try {
            (detail["__params"] as HashMap<String, Any>).put(key, param)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return this
    }

    fun putParams(value: String?) {
        // A null string leaves the current params unchanged.
        if (value == null) return
        detail.put("__params", JsonParser().parse(value).asJsonObject)
    }
}
