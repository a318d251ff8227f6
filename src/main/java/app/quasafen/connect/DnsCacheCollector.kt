/*
 * Turns a finished router query Connection into an address list for the next collector. It emits
 * InAddress.EMPTY_ADDR when the state is not 1 and the validator's addresses otherwise, closing
 * the connection either way before emitting.
 */
package app.quasafen.connect

import com.dorvinia.cylavik.quasafen.services.coreservices.connpool.InAddress
import com.dorvinia.cylavik.quasafen.services.coreservices.connpool.QueryValidator
import com.dorvinia.cylavik.quasafen2.service.stn.Connection
import com.dorvinia.cylavik.quasafen2.service.stn.TcpRouterQuery
import kotlinx.coroutines.flow.FlowCollector

/**
 * Forwards the addresses found by a connected query and caches the resolved address
 */
class DnsCacheCollector(private val next: FlowCollector<Any?>, private val queryHolder: TcpRouterQuery) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        val con = value as Connection
        val connector = queryHolder.connector
        val entry = queryHolder.entry
        val addr = entry.value as InAddress
        val addrs = when {
            con.state != 1 -> {
                InAddress.EMPTY_ADDR
            }
            else -> {
                (con.validator as QueryValidator).addresses!!.also {
                    if (it.isNotEmpty()) {
                        InAddress.saveDnsCache(addr.host, arrayOf(addr.addr))
                    }
                }
            }
        }
        // The router connection only served this query.
        con.close()
        next.emit(addrs)
    }
}
