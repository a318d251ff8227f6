package com.dorvinia.cylavik.quasafen.model

import d.i.b.q.b
import java.io.Serializable
import kotlin.jvm.JvmField

/**
 * Every transport starts enabled, so only an explicit false in config turns one off.
 */
class NetTypeConf : Serializable {

    @b("tcp")
    @JvmField
    var tcpEnabled: Boolean = true

    @b("tcpBak")
    @JvmField
    var tcpBakEnabled: Boolean = true

    @b("http")
    @JvmField
    var httpEnabled: Boolean = true

    @b("httpBak")
    @JvmField
    var httpBakEnabled: Boolean = true

}
