/*
 * Holds one payment channel that Gson fills from JSON. The nullable fields stay null when their
 * keys are absent, while priority falls back to 0.
 */
package com.dorvinia.lizhi.jalvalia.bean

import com.google.gson.annotations.SerializedName

class PayChannel {
    @SerializedName("defaultChannel")
    var defaultChannel: Int? = null

    @SerializedName("pChannelCode")
    var pChannelCode: String? = null

    @SerializedName("pChannelName")
    var pChannelName: String? = null

    /**
     * PayChannelAdapter shows this value as each row's text, so a null here leaves that row blank.
     */
    @SerializedName("pMethodCode")
    var pMethodCode: String? = null

    @SerializedName("priority")
    var priority = 0
}
