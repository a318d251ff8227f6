/*
 * Holds the TCP router pool and loaded network config and derives link switches from the server
 * config; both lateinit fields must be set before any getter runs.
 */
package app.quasafen.connect

import app.net.service.pool.AddressPool
import com.dorvinia.cylavik.quasafen.model.QuasaFenAllConf

object NetConfigHolder {
    lateinit var tcpRouter: AddressPool
    lateinit var allNetConf: QuasaFenAllConf

    /**
     * A missing tcp block gives false; only tcp.type 0 turns the long link off.
     */
    fun isLongLinkDisabled(): Boolean {
        val tcp = allNetConf.serverConfig.tcp
        return tcp != null && tcp.type == 0
    }

    /**
     * The server config's httpDNSFirst switch: 1 asks the HTTP routers before the TCP router.
     */
    val isHttpFirst: Boolean
        get() = allNetConf.serverConfig.httpDnsFirst == 1

    val isTcpFirst: Boolean
        get() = !isHttpFirst

    /**
     * Reads tcp.httpDnsFirst, not the server-level flag used by isHttpFirst; a missing tcp block
     * gives false.
     */
    fun isShortLinkDisabled(): Boolean {
        val tcp = allNetConf.serverConfig.tcp
        return tcp != null && tcp.httpDnsFirst == 0
    }

}
