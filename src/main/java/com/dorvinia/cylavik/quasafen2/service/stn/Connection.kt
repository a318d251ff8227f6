/*
 * Opens a TCP connection to an InAddress within a timeout, wraps its read and write channels, and
 * runs a probe over them to decide whether the link is usable. The probe is chosen once, at
 * construction, from the address. connSocket drives the whole sequence: it records the start time,
 * calls createSocket, opens both channels and then calls validateConn. The socket, channels and
 * state are mutable fields shared by these methods and by close.
 */
package com.dorvinia.cylavik.quasafen2.service.stn

import app.download.CoroutineUtils
import app.quasafen.util.TimerUtil
import app.net.service.pool.TcpProbe
import com.dorvinia.cylavik.quasafen.services.coreservices.connpool.ChannelRegValidator
import com.dorvinia.cylavik.quasafen.services.coreservices.connpool.InAddress
import com.dorvinia.cylavik.quasafen.services.coreservices.connpool.NoopValidator
import com.dorvinia.cylavik.quasafen.services.coreservices.connpool.QueryValidator
import com.dorvinia.cylavik.quasafen2.utils.NetContext
import io.ktor.network.sockets.Socket
import io.ktor.network.sockets.openReadChannel
import io.ktor.network.sockets.openWriteChannel
import io.ktor.utils.io.ByteReadChannel
import io.ktor.utils.io.ByteWriteChannel
import io.ktor.utils.io.cancel
import io.ktor.utils.io.close
import java.io.IOException
import java.net.InetSocketAddress

class Connection(
    /**
     * SOCKET addr
     * 连接地址
     */
    var addr: InAddress,
    /**
     * SOCKET连接超时时间
     */
    var timeOut: Long
) {
    var socket: Socket? = null
    var writeChannel: ByteWriteChannel? = null
    var readChannel: ByteReadChannel? = null
    var connectStartTime: Long = 0

    /**
     * 连接状态
     * 自检通过 1，DISCONNECTED 3
     */
    var state: Int = 3
    val validator: TcpProbe


    init {
        // The type check comes before the version check, so an address with type 2 and version 5
        // gets QueryValidator. Changing addr later does not pick a new validator.
        validator = if (addr.type == 2) {
            QueryValidator()
        } else if (addr.version >= 0x04) {
            ChannelRegValidator
        } else {
            NoopValidator
        }
    }

    /**
     * The connect is bounded by timeout through CoroutineUtils.withTimeout, and connectState is
     * set to 1 before it starts.
     */
    @Throws(IOException::class)
    suspend fun createSocket(addr: InAddress, timeout: Long): Socket? {
        TimerUtil.logger
            .info("createSocket   start: addr={},timeout={}", addr, timeout)
        // This flag is set before the connect is tried and is not reset here, so it stays 1 if the
        // connect times out or throws.
        addr.connectState = 1
        val sock = CoroutineUtils.withTimeout(timeout) {
            NetContext.socketFactory
                .connectTcp(
                    InetSocketAddress(
                        addr.addr,
                        addr.port
                    )
                )
        }
        TimerUtil.logger.debug("createSocket connected addr={}", addr)
        return sock
    }

    suspend fun validateConn(
        readCh: ByteReadChannel,
        writeCh: ByteWriteChannel,
        addr: InAddress,
    ): Int {
        val success =
            validator.probe(readCh, writeCh, addr, timeOut)
        // The codes match the state field: 1 means the probe passed and 3 means it failed.
        var result = 1
        if (!success) {
            TimerUtil.logger.warn("validate failed, close {}", addr)
            // On failure the socket and both channels are released at once, so this Connection
            // cannot be reused without calling connSocket again.
            close()
            result = 3
        }
        state = result
        return result
    }

    fun close() {
        // All three steps share one try block, so an exception in an earlier step skips the later
        // ones and is only logged.
        try {
            readChannel?.cancel()
            writeChannel?.close()
            socket?.close()
        } catch (e: Exception) {
            TimerUtil.logger.error("close", e)
        }
    }

    /**
     * Returns 0 whenever a socket was obtained, even if validation then fails, so callers must
     * read state to learn whether the probe passed.
     */
    suspend fun connSocket(): Int {
        connectStartTime = TimerUtil.getElapsedTime()
        val socket = createSocket(addr, timeOut)
        if (socket != null) {
            this.socket = socket
            readChannel = socket.openReadChannel()
            // With autoFlush false, anything written to this channel stays buffered until it is
            // flushed explicitly.
            writeChannel = socket.openWriteChannel(false)
            validateConn(readChannel!!, writeChannel!!, addr)
        }
        this.socket = socket
        return if (this.socket == null) {
            -1
        } else {
            0
        }
    }
}
