package app.net.service.pool

import com.dorvinia.cylavik.quasafen.services.coreservices.connpool.InAddress

/**
 * Addresses offered when the TCP router query fails.
 */
interface ExtraRouter {
    fun extraTcpRouter(): Array<InAddress>
}
