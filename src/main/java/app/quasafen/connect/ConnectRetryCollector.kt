/*
 * Filters addresses in a flow: each InAddress goes to the connector's addMatchingAddress along
 * with the router's address list. It is forwarded only when that call returns true; otherwise it
 * is silently dropped.
 */
package app.quasafen.connect

import com.dorvinia.cylavik.quasafen.services.coreservices.connpool.InAddress
import com.dorvinia.cylavik.quasafen2.service.stn.ITConnector
import kotlinx.coroutines.flow.FlowCollector

class ConnectRetryCollector(private val next: FlowCollector<Any?>, private val connectorHolder: ITConnector.TcpRouterCollector) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        val addr = value as InAddress
        if (!connectorHolder.connector.addMatchingAddress(addr, 2, connectorHolder.addresses)) {
            return
        }
        next.emit(addr)
    }
}
