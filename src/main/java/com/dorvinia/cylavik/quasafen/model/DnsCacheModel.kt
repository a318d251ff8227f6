/*
 * Serializable holder pairing resolved addresses with a timestamp; addresses starts null and
 * timestamp 0.
 */
package com.dorvinia.cylavik.quasafen.model

import java.io.Serializable
import java.net.InetAddress

class DnsCacheModel : Serializable {

    @JvmField
    var addresses: Array<InetAddress>? = null
    @JvmField
    var timestamp = 0L

}
