/*
 * Network state holder; netStatus is a plain constructor parameter, so only provider is stored.
 */
package com.dorvinia.cylavik.quasafen.resolve

class NetworkInfo(netStatus: NetSatus, val provider: Int) {

    companion object {
        @JvmField
        val wifi = NetworkInfo(NetSatus.WIFI, 0)
    }

    enum class NetSatus {
        NO_NETWORK, WIFI, MOBILE
    }

}
