package com.dorvinia.cylavik.quasafen2.service.stn

import app.quasafen.connect.DnsCacheCollector
import com.dorvinia.cylavik.quasafen.services.coreservices.connpool.InAddress
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * The access addresses that the router [entry] answered over its connection.
 */
class TcpRouterQuery(
    private val flow: Flow<Connection>,
    val connector: ITConnector,
    val entry: IndexedValue<InAddress>
) : Flow<Array<InAddress>> {
    @Suppress("UNCHECKED_CAST")
    override suspend fun collect(collector: FlowCollector<Array<InAddress>>) {
        flow.collect(DnsCacheCollector(collector as FlowCollector<Any?>, this))
    }
}
