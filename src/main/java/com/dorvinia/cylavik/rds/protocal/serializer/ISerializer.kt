/*
 * Contract for turning any value, including null, into a string.
 */
package com.dorvinia.cylavik.rds.protocal.serializer

interface ISerializer {
    fun serialize(any: Any?): String
}
