/*
 * Staggers indexed addresses by suspending index × 300 before returning, so item 0 proceeds at
 * once and item 3 waits 900.
 */
package com.dorvinia.cylavik.quasafen2.service.stn

import app.download.CoroutineUtils
import com.dorvinia.cylavik.quasafen.services.coreservices.connpool.InAddress
import kotlin.collections.IndexedValue

class QueryTcpRouterDelay {

    suspend operator fun invoke(item: IndexedValue<InAddress>) {
        CoroutineUtils.delay(item.index.toLong() * 300)
    }
}
