/*
 * One serializable config entry: a float diffValue, nullable name and event strings, and an
 * integer status.
 */
package com.velmero.im.entity

import java.io.Serializable

data class IntimacyExplainConfig(var diffValue: Float, var name: String?, var status: Int, var event: String?): Serializable {
    override fun toString(): String {
        return "IntimacyExplainConfig(diffValue=$diffValue, name=$name, status=$status, event=$event)"
    }
}
