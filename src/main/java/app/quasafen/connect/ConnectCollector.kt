/*
 * Filters a flow of addresses: each value is cast to InAddress and passed upstream only when the
 * connector's addMatchingAddress, called with 1 and the context's address set, returns true.
 */
package app.quasafen.connect

import com.dorvinia.cylavik.quasafen.services.coreservices.connpool.InAddress
import com.dorvinia.cylavik.quasafen2.service.stn.ITConnector
import kotlinx.coroutines.flow.FlowCollector

class ConnectCollector(private val upstream: FlowCollector<Any?>,
                       private val connectContext: InAddressCollector
) : FlowCollector<Any?> {

    final override suspend fun emit(value: Any?) {
        // A value that is not an InAddress, null included, makes the cast throw and ends the
        // collection.
        if (connectContext.connector.addMatchingAddress(value as InAddress, 1, connectContext.addresses as MutableSet<InAddress>)) {
            upstream.emit(value)
        }
    }
}
