package app.net.dns

import com.dorvinia.cylavik.quasafen.resolve.dns.DnsException
import java.io.DataInputStream
import java.net.IDN

object DnsNameDecoder {
    fun readName(input: DataInputStream, message: ByteArray): String {
        val nameLength = input.readUnsignedByte()
        if ((nameLength and 0xC0) == 0xC0) {
            /* This is a pointer to a label. Read the rest of the pointer. */
            val pointer = (input.readUnsignedByte() or (nameLength and 0x3F shl 8))
            // The first target is put in the visited set, so a later pointer back to it is
            // reported as a cycle.
            return readNameAt(message, pointer, LinkedHashSet<Int>().apply { add(pointer) })
        }

        if (nameLength == 0) {
            /* This is the null label at the end of the name. */
            return ""
        }

        /* This is an ordinary label. */
        val label = ByteArray(nameLength)
        input.readFully(label)
        val labelBase = IDN.toUnicode(String(label, Charsets.UTF_8))

        val childNames = readName(input, message)
        return if (childNames.isNotEmpty()) {
            "$labelBase.$childNames"
        } else labelBase
    }

    private fun readNameAt(message: ByteArray, startPos: Int, visited: MutableSet<Int>): String {
        var pos = startPos
        if (pos < 0 || pos >= message.size) throw DnsException("", "Name offset out of range.")
        val nameLength = message[pos++].toInt() and 0xFF
        if ((nameLength and 0xC0) == 0xC0) {
            // A pointer needs a second byte, so one in the last byte of the message is rejected.
            if (pos >= message.size) throw DnsException("", "Truncated name pointer.")
            val offset = (nameLength and 0x3F shl 8) or (message[pos].toInt() and 0xFF)
            // Each pointer target may be followed only once, because a repeated target means the
            // chain loops and would recurse forever.
            if (visited.contains(offset)) throw DnsException("", "Cyclic offsets detected.")
            visited.add(offset)
            return readNameAt(message, offset, visited)
        }

        if (nameLength == 0) {
            /* This is the null label at the end of the name. */
            return ""
        }

        /* This is an ordinary label. */

        if (nameLength > message.size - pos) throw DnsException("", "Label exceeds message length.")
        // The check above keeps pos + nameLength within the message.
        val label = String(message, pos, nameLength)
        pos += nameLength

        val childNames = readNameAt(message, pos, visited)
        return if (childNames.isNotEmpty()) {
            "$label.$childNames"
        } else label
    }
}
