package com.dorvinia.cylavik.quasafen2.service.stn

import com.dorvinia.cylavik.quasafen.services.coreservices.connpool.InAddress
import java.util.concurrent.ConcurrentSkipListSet

fun ITConnector.onConnAllFinish(cacheHc: ConcurrentSkipListSet<InAddress>) {
    logger.debug("onConnAllFinish connected={}, cacheHcSize={}", connected, cacheHc.size)
    // With no connection, try again through connectSocket. Otherwise add this round's addresses to
    // the pool without duplicates, under the snapshot's lock.
    if (!connected) {
        connectSocket(-1, 3)
    } else {
        synchronized(config.addressPool) {
            cacheHc.forEach {
                if (!config.addressPool.addresses.contains(it)) {
                    config.addressPool.addresses.add(it)
                }
            }
        }
    }
}
