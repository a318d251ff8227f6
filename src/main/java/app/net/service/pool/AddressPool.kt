package app.net.service.pool

import app.quasafen.connect.NetConfigHolder
import app.quasafen.util.TimerUtil
import com.dorvinia.cylavik.quasafen.services.coreservices.connpool.InAddress

/**
 * The TCP router of the long link: the router hosts and ports of the config, the extra routes
 * offered when those give nothing, and the addresses that connected before, tried first in the
 * next round. Callers lock the pool while they read or change [addresses].
 */
class AddressPool(val hosts: Array<String>, val ports: IntArray, val router: ExtraRouter) {

    val addresses: MutableList<InAddress> = ArrayList()

    /**
     * When the cached addresses were last dropped.
     */
    var startTime: Long = TimerUtil.getElapsedTime()

    /**
     * Connect timeout of one address in ms: the server config's tcpTimeout, 5000 when it gives none.
     */
    val timeoutMs: Long
        get() {
            val timeout = NetConfigHolder.allNetConf.serverConfig.tcp?.tcpTimeout ?: 0
            return if (timeout > 0) timeout.toLong() else 5000L
        }
}
