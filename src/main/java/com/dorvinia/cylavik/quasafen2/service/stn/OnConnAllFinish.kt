/*
 * Runs once the attempts end: with no connection it reports result -1, 3, and otherwise it adds
 * the collected addresses to the router's address pool.
 */
package com.dorvinia.cylavik.quasafen2.service.stn

import app.quasafen.util.TimerUtil
import com.dorvinia.cylavik.quasafen.services.coreservices.connpool.InAddress
import java.util.concurrent.ConcurrentSkipListSet

fun ITConnector.onConnAllFinish(cacheHc: ConcurrentSkipListSet<InAddress>) {
    TimerUtil.logger.debug("onConnAllFinish connected={}, cacheHcSize={}", connected, cacheHc.size)
    if (!connected) {
        connectSocketResult(-1, 3)
    } else {
        // The lock is on the same router as the snapshot in connectWithLoops, and the contains
        // check skips duplicates.
        synchronized(config.tcpRouter) {
            cacheHc.forEach {
                if (!config.tcpRouter.addresses.contains(it)) {
                    config.tcpRouter.addresses.add(it)
                }
            }
        }
    }
}
