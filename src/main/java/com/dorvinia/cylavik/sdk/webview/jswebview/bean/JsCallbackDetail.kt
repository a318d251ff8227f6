/*
 * Builds a callback message map with a fixed type, the callback id and a params entry. put adds
 * keys to the params map and returns this for chaining, while putParams replaces the params with a
 * parsed Gson JsonObject.
 */
package com.dorvinia.cylavik.sdk.webview.jswebview.bean

import androidx.annotation.Keep
import com.google.gson.JsonParser

@Keep
class JsCallbackDetail(callbackId: String) {
    val detail: HashMap<String, Any> = HashMap()

    init {
        detail["__msg_type"] = "callback"
        detail["__callback_id"] = callbackId
        detail["__params"] = java.util.HashMap<String, Any>()
    }

    fun put(key: String, param: Any): JsCallbackDetail {
        // After putParams, the entry is a JsonObject, so the next put discards it and starts an
        // empty map.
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

    fun putParams(value: String) {
        // Throws if value is not valid JSON or its top level is not an object.
        detail.put("__params", JsonParser().parse(value).asJsonObject)
    }
}
