/*
 * Waits index × 300 ms, so index 2 waits 600 ms.
 */
package com.dorvinia.cylavik.quasafen2.service.stn

import kotlinx.coroutines.delay

suspend fun queryHttpRouterDelay(it: IndexedValue<String>) {
    delay(it.index * 300L)
}
