/*
 * Serializable holder of nullable channel, app and token strings plus a non-null integer uniqueId;
 * toString lists all four fields.
 */
package com.velmero.im.entity

import java.io.Serializable

data class ChannelInfo(var channelId: String?,
                        var appId: String?,
                        var token: String?,
                        var uniqueId: Int) : Serializable {

    override fun toString(): String {
        return "ChannelInfo(channelId=$channelId, appId=$appId, token=$token, uniqueId=$uniqueId)"
    }
}
