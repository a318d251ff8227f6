package itlib.net.io.channel.codec

import app.net.service.pool.QuasaFenRecord
import io.ktor.utils.io.ByteReadChannel
import io.ktor.utils.io.ByteWriteChannel
import java.io.IOException
import java.nio.ByteBuffer
import java.util.concurrent.atomic.AtomicLong

/**
 * Packet codec of the long link. A packet is a 9-byte head followed by the body: the packet size
 * (head included, 4 bytes), the version (1 byte), the task id and the command id (2 bytes each),
 * all big-endian.
 */
object TaskHelper {

    const val HEAD_SIZE = 9

    private val transactionIds = AtomicLong(System.currentTimeMillis())

    fun newTransactionId(): Long = transactionIds.incrementAndGet()

    suspend fun writePacket(channel: ByteWriteChannel, packet: QuasaFenRecord) {
        val buffer = ByteBuffer.allocate(HEAD_SIZE + packet.body.size)
        buffer.putInt(HEAD_SIZE + packet.body.size)
        buffer.put(packet.version)
        buffer.putShort(packet.taskId.toShort())
        buffer.putShort(packet.cmdId.toShort())
        buffer.put(packet.body)
        buffer.flip()
        channel.writeFully(buffer)
        channel.flush()
    }

    suspend fun readPacket(channel: ByteReadChannel): QuasaFenRecord {
        val size = channel.readInt()
        if (size < HEAD_SIZE) {
            throw IOException("bad packet size $size")
        }
        val version = channel.readByte()
        val taskId = channel.readShort().toInt() and 0xffff
        val cmdId = channel.readShort().toInt() and 0xffff
        val body = ByteArray(size - HEAD_SIZE)
        channel.readFully(body, 0, body.size)
        return QuasaFenRecord(taskId, cmdId, body, version)
    }

    /**
     * Hex text of at most [max] bytes of [bytes] from [offset], for logs and reports.
     */
    fun toHex(bytes: ByteArray, offset: Int, max: Int): String {
        val end = minOf(bytes.size, offset + max)
        val sb = StringBuilder()
        for (i in offset until end) {
            sb.append(String.format("%02x", bytes[i].toInt() and 0xff))
        }
        return sb.toString()
    }
}
