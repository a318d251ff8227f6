/*
 * Ignores the passed throwable and forwards every item of the wrapped flow into the given
 * collector, suspending until that flow completes.
 */
package com.dorvinia.cylavik.quasafen2.service.stn

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class QueryProxyListHandler1<T>(private val handler: Flow<T>) {

    suspend operator fun invoke(scope: FlowCollector<T>, event: Throwable?) {
        handler.collect(scope)
    }
}
