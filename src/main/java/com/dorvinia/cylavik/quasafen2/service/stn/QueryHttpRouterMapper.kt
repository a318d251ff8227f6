/*
 * Wraps one indexed URL string in a cold flow that, each time it is collected, bumps the shared
 * attempt counter and emits the addresses parsed from it.
 */
package com.dorvinia.cylavik.quasafen2.service.stn

import com.dorvinia.cylavik.quasafen.services.coreservices.connpool.InAddress
import kotlinx.coroutines.flow.flow
import java.util.concurrent.atomic.AtomicInteger
import kotlin.collections.IndexedValue

class QueryHttpRouterMapper(private val connector: ITConnector, private val attempts: AtomicInteger, private val retry: Boolean) {

    operator fun invoke(item: IndexedValue<String>) = flow {
        // Incremented before parsing, so a parse that throws is still counted.
        attempts.incrementAndGet()
        emit(InAddress.parse2AppDns(item.value, connector.statParams, retry))
    }
}
