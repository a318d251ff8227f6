/*
 * Discards the throwable and collects the wrapped flow into the supplied collector, so its items
 * continue the stream.
 */
package com.dorvinia.cylavik.quasafen2.service.stn

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class QueryProxyListHandler2<T>(private val handler: Flow<T>) {

    suspend operator fun invoke(scope: FlowCollector<T>, event: Throwable?) {
        handler.collect(scope)
    }
}
