package app.net.service.pool

import java.util.concurrent.atomic.AtomicInteger

/**
 * Guards the connection pool of the long link. [poolSize] is the number of connections one
 * connect round may hold; [activeCount] counts the places still free, so it drops when a probe
 * passes and grows again when a connection closes. Once every place is free again the link has
 * no connection left.
 */
object ConnGuard {

    /**
     * 1 once the service has activated the network.
     */
    val connFlag = AtomicInteger(0)

    var connState = 0

    @Volatile
    var poolSize = 0

    val activeCount = AtomicInteger(0)

    /**
     * Starts a connect round with [size] free places.
     */
    fun reset(size: Int) {
        poolSize = size
        activeCount.set(size)
    }

    fun isExhausted(): Boolean = activeCount.get() <= 0

    /**
     * true: a connection took a place; false: a connection closed and gave its place back.
     */
    fun adjustActive(taken: Boolean) {
        if (taken) activeCount.decrementAndGet() else activeCount.incrementAndGet()
    }
}
