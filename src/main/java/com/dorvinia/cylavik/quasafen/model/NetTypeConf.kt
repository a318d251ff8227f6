/*
 * Gson-mapped switches for four network paths (TCP, backup TCP, HTTP, backup HTTP); each starts
 * true, so a key missing from the JSON leaves that path enabled.
 */
package com.dorvinia.cylavik.quasafen.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable
import kotlin.jvm.JvmField

class NetTypeConf : Serializable {

    @SerializedName("tcp")
    @JvmField
    var tcpEnabled: Boolean = true

    @SerializedName("tcpBak")
    @JvmField
    var tcpBakEnabled: Boolean = true

    @SerializedName("http")
    @JvmField
    var httpEnabled: Boolean = true

    @SerializedName("httpBak")
    @JvmField
    var httpBakEnabled: Boolean = true

}
