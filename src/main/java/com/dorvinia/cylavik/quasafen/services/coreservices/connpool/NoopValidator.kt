/*
 * Checks that a pooled connection still answers by sending a fixed record with task id 0x7fff and
 * command id 0x7f00, then reading one reply. Each of the two steps is bounded by the caller's
 * timeout. The write and read steps set context.timeoutMs to 2, 3 and 4 in turn, and set it to 0
 * on a pool-exhausted exit or a match. A matching reply reports active use to ConnGuard.
 */
package com.dorvinia.cylavik.quasafen.services.coreservices.connpool

import app.quasafen.util.TimerUtil
import app.download.CoroutineUtils
import app.net.service.pool.ConnGuard
import app.net.service.pool.QuasaFenRecord
import app.net.service.pool.TcpProbe
import itlib.net.io.channel.codec.TaskHelper
import io.ktor.utils.io.ByteReadChannel
import io.ktor.utils.io.ByteWriteChannel
import java.util.Locale

/**
 * Validates an HC connection by sending a lightweight noop packet
 * and checking that the reply carries the same task and command ids.
 */
object NoopValidator : TcpProbe {

    /**
     * Built once, then shared by every probe call. Each call overwrites its version before
     * sending.
     */
    private val sendMsg: QuasaFenRecord by lazy {
        val noopMsg = QuasaFenRecord(
            0x7fff,
            0x7f00,
            byteArrayOf(),
            0x00.toByte()
        )
        noopMsg
    }


    override suspend fun probe(
        input: ByteReadChannel,
        out: ByteWriteChannel,
        context: InAddress,
        timeout: Long
    ): Boolean {
        // When the guard reports exhaustion, no bytes are exchanged and the probe fails.
        if (ConnGuard.isExhausted()) {
            TimerUtil.logger.debug(
                "NoopValidator validation isPoolFull={} ,return",
                ConnGuard.isExhausted()
            )
            context.timeoutMs = 0
            context.remark = "other validate"
            return false
        }
        context.timeoutMs = 2
        sendMsg.version = context.version.toByte()
        CoroutineUtils.withTimeout(timeout) {
            TaskHelper.writePacket(out, sendMsg)
        }
        context.timeoutMs = 3
        return CoroutineUtils.withTimeout(timeout) {
            val rstMsg = TaskHelper.readPacket(input)
            // Only the echoed ids are compared; the reply body is not inspected.
            if (rstMsg.taskId != 0x7fff || rstMsg.cmdId != 0x7f00) {
                TimerUtil.logger.warn("connection validation failed, maybe hc corruption")
                context.remark =
                    String.format(Locale.ENGLISH, "NOOP DNSValid Error! %s", rstMsg.toString())
                // Overwrites the formatted remark above with the reply plus a hex dump of its
                // body.
                context.remark = "Error:$rstMsg/${
                    TaskHelper.toHex(
                        rstMsg.body,
                        0,
                        170
                    )
                }"
                context.timeoutMs = 4
                return@withTimeout false
            } else {
                context.timeoutMs = 0
                ConnGuard.adjustActive(true)
                return@withTimeout true
            }
        }
    }

}
