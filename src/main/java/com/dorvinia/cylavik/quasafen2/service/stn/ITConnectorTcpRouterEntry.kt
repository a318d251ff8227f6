/*
 * Maps an indexed address to a flow that fetches a connection for it, wraps it in TcpRouterQuery
 * with the connector and entry, and emits InAddress.EMPTY_ADDR if the flow throws.
 */
package com.dorvinia.cylavik.quasafen2.service.stn

import com.dorvinia.cylavik.quasafen.services.coreservices.connpool.InAddress
import kotlin.collections.IndexedValue
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow

internal class ITConnectorTcpRouterEntry(
    private val connector: ITConnector
) {
    operator fun invoke(
        entry: IndexedValue<InAddress>
    ): Flow<Array<InAddress>> = TcpRouterQuery(flow {
        emit(connector.getConnection(1L, entry.value))
    }, connector, entry).catch {
        emit(InAddress.EMPTY_ADDR)
    }
}
