/*
 * Serializable invitation record; only status is non-null, as an Int, while id, otherUserId and
 * content may be null.
 */
package com.velmero.im.entity

import java.io.Serializable

data class InvitationInfo(var id: String?, var otherUserId: String?, var status: Int, var content: String?) : Serializable {
    override fun toString(): String {
        return "InvitationInfo(id=$id, otherUserId=$otherUserId, status=$status, content=$content)"
    }
}
