package app.quasafen.connect

import com.dorvinia.cylavik.quasafen.services.coreservices.connpool.InAddress
import com.dorvinia.cylavik.quasafen2.service.stn.ITConnector
import w.b.i2.d_2

class ConnectRetryCollector(private val next: d_2<Any?>, private val connectorHolder: ITConnector.TcpRouterCollector) : d_2<Any?> {

    override suspend fun a(value: Any?) {
        val addr = value as InAddress
        if (!connectorHolder.connector.addMatchingAddress(addr, 2, connectorHolder.addresses)) {
            return
        }
        next.a(addr)
    }
}
