/*
 * Handles each finished Connection in a flow chain. A connection without a socket has its address
 * removed from both the router and the session. A connection in state 1 marks the connector
 * connected, reports the result and goes on to the next collector. Anything else stops here.
 */
package app.quasafen.connect

import app.quasafen.util.TimerUtil
import com.dorvinia.cylavik.quasafen2.service.stn.Connection
import kotlinx.coroutines.flow.FlowCollector

class ConnectFinishHandler(private val next: FlowCollector<Any?>, private val session: ConnectionCollector) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        val conn = value as Connection
        val connector = session.connector
        val connections = session.connections
        var hasNext = false
        TimerUtil.logger.debug("onConn1Finish state={}", conn.state)
        if (conn.socket == null) {
            // No socket was opened: drop this address
            connector.config.tcpRouter.run {
                // Locks on the router itself so this removal can't interleave with other code that
                // synchronizes on the same router.
                synchronized(this) {
                    addresses.remove(conn.addr)
                }
            }
            connections.remove(conn.addr)
        } else if (conn.state == 1) {
            connector.connected = true
            connector.config.tcpRouter.run {
                val connectTime = TimerUtil.getElapsedTime() - connector.startTime
                TimerUtil.logger.info("onConn1Finish success, connectTime={} remote={} ", connectTime, conn.socket?.remoteAddress)
            }
            connector.connectSocketResult(conn.addr.transport.ordinal, 1)
            hasNext = true
        }
        if (hasNext) {
            next.emit(value)
        }
    }
}
