package com.dorvinia.cylavik.quasafen.services.coreservices.connpool

import app.download.CoroutineUtils
import app.net.service.pool.ConnGuard
import app.net.service.pool.QuasaFenRecord
import app.net.service.pool.TcpProbe
import app.quasafen.util.TimerUtil
import io.ktor.utils.io.ByteReadChannel
import io.ktor.utils.io.ByteWriteChannel
import itlib.net.io.channel.codec.TaskHelper
import java.nio.ByteBuffer

/**
 * Validates a connection to an address of version 4 or above by registering the channel: the
 * request carries the app id, and the reply must echo the task and command ids and the app id.
 */
object ChannelRegValidator : TcpProbe {

    override suspend fun probe(reader: ByteReadChannel, writer: ByteWriteChannel, template: InAddress, timeout: Long): Boolean {
        if (ConnGuard.isExhausted()) {
            template.timeoutMs = 0
            template.remark = "other validate"
            return false
        }
        val request = QuasaFenRecord(0x7fff, 0x7f02,
            ByteArray(4).apply { ByteBuffer.wrap(this).putInt(QuasaFenRecord.sequence) },
            template.version.toByte())
        template.timeoutMs = 2
        CoroutineUtils.withTimeout(timeout) {
            TaskHelper.writePacket(writer, request)
        }
        template.timeoutMs = 3
        val response = CoroutineUtils.withTimeout(timeout) {
            TaskHelper.readPacket(reader)
        }
        val registered = response.taskId == 0x7fff && response.cmdId == 0x7f02 &&
            response.body.size >= 4 && ByteBuffer.wrap(response.body).getInt(0) == QuasaFenRecord.sequence
        if (!registered) {
            TimerUtil.logger.warn("channel registration failed, reply {}", response)
            template.timeoutMs = 4
            template.remark = "Error:$response/${TaskHelper.toHex(response.body, 0, 170)}"
            return false
        }
        template.timeoutMs = 0
        ConnGuard.adjustActive(true)
        return true
    }
}
