/*
 * Serializable record whose configs list holds IntimacyExplainConfig entries; amount stays a
 * string, and every field may be null.
 */
package com.velmero.im.entity

import java.io.Serializable
import java.util.ArrayList

data class IntimacyExplainData(var amount: String?, var configs: ArrayList<IntimacyExplainConfig>?, var userId: String?): Serializable {
    override fun toString(): String {
        return "IntimacyExplainData(amount=$amount, configs=$configs, userId=$userId)"
    }
}
