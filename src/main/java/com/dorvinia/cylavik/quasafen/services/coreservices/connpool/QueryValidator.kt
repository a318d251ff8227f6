package com.dorvinia.cylavik.quasafen.services.coreservices.connpool

import itlib.net.io.channel.codec.TaskHelper
import app.download.CoroutineUtils
import app.quasafen.util.TimerUtil
import app.net.service.pool.QuasaFenRecord
import app.net.service.pool.TcpProbe
import io.ktor.utils.io.ByteReadChannel
import io.ktor.utils.io.ByteWriteChannel
import java.net.InetAddress
import java.net.UnknownHostException
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.LinkedList

internal class QueryValidator : TcpProbe {
    private val sendMsg by lazy {
        QuasaFenRecord(0x7fff, 0x7f01, ByteArray(4).apply { ByteBuffer.wrap(this).putInt(QuasaFenRecord.sequence) })
    }
    lateinit var addresses: Array<InAddress>

    override suspend fun probe(reader: ByteReadChannel, writer: ByteWriteChannel, template: InAddress, timeout: Long): Boolean {
        template.timeoutMs = 2
        CoroutineUtils.withTimeout(timeout) {
            TaskHelper.writePacket(writer, sendMsg)
        }

        template.timeoutMs = 3
        val response = CoroutineUtils.withTimeout(timeout) {
            TaskHelper.readPacket(reader)
        }

        // The reply must echo the task and command ids of sendMsg.
        if (response.taskId != 0x7fff || response.cmdId != 0x7f01) {
            TimerUtil.logger.warn("connection validation failed, maybe dns corruption")
            template.timeoutMs = 4
            template.remark = "Error:$response/${TaskHelper.toHex(response.body, 0, 170)}"
            return false
        }

        // This local list shadows the property, which is assigned only when at least one address
        // was parsed.
        val addresses = LinkedList<InAddress>()
        with(ByteBuffer.wrap(response.body)) {
            order(ByteOrder.BIG_ENDIAN)
            // Skip two count-prefixed sections of 6-byte entries.
            var position = 0
            // Each section is a 2-byte count followed by 6-byte entries, so a count of 2 advances
            // 2 + 12 = 14 bytes.
            position += 2 + 6 * getShort(position)
            position += 2 + 6 * getShort(position)

            val hostId = getShort(position).toInt()

            // An optional trailing app id must match ours before the addresses are accepted.
            var skip = false
            // The app id sits after the 2-byte hostId and is only checked when all 4 of its bytes
            // are present.
            if (position + 2 + 4 <= response.body.size) {
                val appid = getInt(position + 2)
                TimerUtil.logger.debug("extract appid={}", appid)
                skip = appid != QuasaFenRecord.sequence
            }
            if (!skip) {
                with(ByteBuffer.wrap(response.body)) {
                    order(ByteOrder.BIG_ENDIAN)

                    // Only the first section is turned into addresses, each entry being a 4-byte
                    // IPv4 address followed by a 2-byte port.
                    position(0)
                    val hcCnt = getShort().toInt()
                    val buffer = ByteArray(4)

                    repeat(hcCnt) {
                        get(buffer)
                        val port = getShort().toInt() and 0xffff
                        try {
                            addresses.add(InAddress("", port, 1, InetAddress.getByAddress(buffer), hostId))
                        } catch (e: UnknownHostException) {
                            TimerUtil.logger.error("unknown ip unit, check with server side please", e)
                        }
                    }
                }
            }
        }
        TimerUtil.logger.debug("hc address: {}", addresses.toString())
        if (addresses.size > 0) {
            this.addresses = addresses.toTypedArray()
            template.timeoutMs = 0
            return true
        }

        // An app id mismatch or an empty first section ends here, leaving the previous addresses
        // in place.
        return false
    }
}
