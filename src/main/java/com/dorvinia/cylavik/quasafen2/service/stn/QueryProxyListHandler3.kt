/*
 * Pays no attention to the throwable; it re-emits everything from the wrapped flow through the
 * given collector.
 */
package com.dorvinia.cylavik.quasafen2.service.stn

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class QueryProxyListHandler3<T>(private val handler: Flow<T>) {

    suspend operator fun invoke(scope: FlowCollector<T>, event: Throwable?) {
        handler.collect(scope)
    }
}
