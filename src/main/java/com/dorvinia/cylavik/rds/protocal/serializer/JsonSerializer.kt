/*
 * Serializes values as JSON, returning an empty string when the conversion yields null.
 */
package com.dorvinia.cylavik.rds.protocal.serializer

import com.dorvinia.cylavik.rds.util.toJson

class JsonSerializer : ISerializer {
    override fun serialize(any: Any?): String {
        return any.toJson() ?: ""
    }
}
