/*
 * Supplies TCP route addresses when invoked, ignoring the throwable: it reads them from the pool's
 * router and emits the array once.
 */
package com.dorvinia.cylavik.quasafen2.service.stn

import app.net.service.pool.AddressPool
import com.dorvinia.cylavik.quasafen.services.coreservices.connpool.InAddress
import kotlinx.coroutines.flow.FlowCollector

class QueryTcpRouterHandler(private val pool: AddressPool) {

    suspend operator fun invoke(scope: FlowCollector<Array<InAddress>>, event: Throwable?) {
        // Holding the pool's monitor keeps this read from interleaving with other code that
        // synchronizes on the same pool.
        val addressArray = synchronized(pool) {
            pool.router.extraTcpRouter()
        }
        scope.emit(addressArray)
    }
}
