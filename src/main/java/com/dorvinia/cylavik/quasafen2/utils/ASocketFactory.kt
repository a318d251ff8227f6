/*
 * Opens Ktor TCP client sockets and binds UDP sockets on a shared selector. A coroutine semaphore
 * lets at most maxConnections opens run at once. Each permit is released in finally once connect
 * or bind returns or throws, so the semaphore limits connection attempts in flight, not sockets
 * that stay open.
 */
package com.dorvinia.cylavik.quasafen2.utils

import io.ktor.network.selector.SelectorManager
import io.ktor.network.sockets.BoundDatagramSocket
import io.ktor.network.sockets.Socket
import io.ktor.network.sockets.aSocket
import io.ktor.network.sockets.tcpNoDelay
import java.net.InetSocketAddress
import kotlinx.coroutines.sync.Semaphore

class ASocketFactory(private val selectorManager: SelectorManager, maxConnections: Int) {
    // limits how many sockets are being opened at the same time
    private val semaphore = Semaphore(maxConnections)
    suspend fun connectTcp(address: InetSocketAddress): Socket {
        semaphore.acquire()
        try {
            // tcpNoDelay sets TCP_NODELAY, which turns off Nagle batching of small writes.
            return aSocket(selectorManager).tcpNoDelay().tcp().connect(address)
        } finally {
            semaphore.release()
        }
    }

    suspend fun bindUdp(): BoundDatagramSocket {
        semaphore.acquire()
        try {
            // Bind is called without a local address.
            return aSocket(selectorManager).udp().bind()
        } finally {
            semaphore.release()
        }
    }
}
