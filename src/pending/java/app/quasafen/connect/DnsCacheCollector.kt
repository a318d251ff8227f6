package app.quasafen.connect

import com.dorvinia.cylavik.quasafen.services.coreservices.connpool.InAddress
import com.dorvinia.cylavik.quasafen.services.coreservices.connpool.QueryValidator
import com.dorvinia.cylavik.quasafen2.service.stn.Connection
import com.dorvinia.cylavik.quasafen2.service.stn.TcpRouterQuery
import w.b.i2.d_2

/**
 * Forwards the addresses found by a connected query and caches the resolved address
 */
class DnsCacheCollector(private val next: d_2<Any?>, private val queryHolder: TcpRouterQuery) : d_2<Any?> {

    override suspend fun a(value: Any?) {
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
                        InAddress.saveDnsCache(addr.host, arrayOf(addr.getAddr2()))
                    }
                }
            }
        }
        next.a(addrs)
    }
}
