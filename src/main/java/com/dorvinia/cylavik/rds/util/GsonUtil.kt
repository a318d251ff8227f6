/*
 * Builds one shared Gson instance plus null-aware extension helpers. Its custom Map deserializer
 * copies each top-level field's raw JsonElement into a HashMap, so the values stay JSON trees
 * rather than strings or numbers.
 */
package com.dorvinia.cylavik.rds.util

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

val gson: Gson = GsonBuilder().let { builder ->
    builder.registerTypeAdapter(
        Map::class.java,
        object : JsonDeserializer<Map<String, Any>> {
            override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): Map<String, Any> {
                val map = HashMap<String, Any>()
                // If the input is not a JSON object, such as an array, asJsonObject throws.
                json?.asJsonObject?.entrySet()?.forEach {
                    map[it.key] = it.value
                }
                return map
            }

        }
    )
    .create()
}

/**
 * Null or empty text yields null without calling Gson, and T::class.java drops any generic
 * arguments.
 */
inline fun <reified T> String?.fromJson(): T? {
    return if (isNullOrEmpty()) null
    else gson.fromJson(this, T::class.java)
}

fun Any?.toJson(): String? = if (this == null) null else gson.toJson(this)

fun main() {
    val jsonBody = JsonSample(1, "aaa").toJson()
    val map = gson.fromJson<Map<String, Any?>>(jsonBody, Map::class.java)
    print(map["d"])
}
