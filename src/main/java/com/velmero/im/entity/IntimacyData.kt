/*
 * Serializable pairing of a user id with an amount kept as a string.
 */
package com.velmero.im.entity

import java.io.Serializable

data class IntimacyData(var userId: String? ,var amount: String?): Serializable {
    override fun toString(): String {
        return "IntimacyData(userId=$userId, amount=$amount)"
    }
}
