/*
 * Reacts to a failure by rotating the shared URL array in place, moving the entry at the current
 * attempt count to the front, and saving that order; it ignores the throwable and never emits.
 */
package com.dorvinia.cylavik.quasafen2.service.stn

import com.dorvinia.cylavik.quasafen.services.coreservices.connpool.InAddress
import com.dorvinia.cylavik.quasafen.util.ITHttpUtils
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.flow.FlowCollector

class QueryHttpRouterRetry(private val attempts: AtomicInteger, private val retry: Boolean, private val urls: Array<String>) {

    suspend operator fun invoke(scope: FlowCollector<Array<InAddress>>, event: Throwable?) {
        val attempt = attempts.get()
        // Applies only when retry is on and attempt lies in 1..size-2; for example, size 4 with
        // attempt 2 turns [a,b,c,d] into [c,d,a,b].
        if (retry && attempt > 0 && attempt < urls.size - 1) {
            // 将列表循环左移，使第 attempt 项排在最前
            val tempArray = arrayOfNulls<String>(urls.size)
            // The snapshot is needed because the next two copies write into urls itself while
            // still reading the old order.
            System.arraycopy(urls, 0, tempArray, 0, urls.size)
            System.arraycopy(tempArray, attempt, urls, 0, urls.size - attempt)
            System.arraycopy(tempArray, 0, urls, urls.size - attempt, attempt)

            // Receives the same array, now rotated.
            ITHttpUtils.saveBakHttpCache(urls)
        }
    }
}
