package app.net.service.pool

import com.dorvinia.cylavik.quasafen.services.coreservices.connpool.InAddress
import kotlinx.coroutines.flow.FlowCollector
import java.net.InetAddress

/**
 * Turns each resolved host into one address per port of the resolver and hands them on.
 */
class AddressCollector(
    private val downstream: FlowCollector<Array<InAddress>>,
    private val resolver: InAddress.Companion.FlowResolver
) : FlowCollector<Pair<String, Array<InetAddress>>> {

    override suspend fun emit(value: Pair<String, Array<InetAddress>>) {
        downstream.emit(InAddress.toInAddress(value.first, value.second, resolver.ports))
    }
}
