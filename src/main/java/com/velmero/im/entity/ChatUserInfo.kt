/*
 * Serializable user record of nullable id, nickname and portrait strings; as a data class,
 * equality compares all three.
 */
package com.velmero.im.entity

import java.io.Serializable

data class ChatUserInfo(var userId: String?,
                        var nickname: String?,
                        var portrait: String?) : Serializable {

    override fun toString(): String {
        return "ChatUserInfo(userId=$userId, nickname=$nickname, portrait=$portrait)"
    }
}
