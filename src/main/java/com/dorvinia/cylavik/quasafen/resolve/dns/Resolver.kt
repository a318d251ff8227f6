/*
 * Builds one DNS query for a host's IPv4 address, sends it over UDP to a single server and parses
 * the reply into records. resolve encodes the header and question into a byte buffer and passes
 * the bytes to udpCommunicate. It then checks the reply's id and flags and reads the question and
 * answer sections in order. Answers of type 1 become dotted addresses and answers of type 5 become
 * names, each stored with its TTL and an elapsed-time stamp.
 */
package com.dorvinia.cylavik.quasafen.resolve.dns

import app.quasafen.util.TimerUtil
import app.net.dns.DnsNameDecoder
import app.net.dns.DnsRecord
import app.net.dns.ResolveRequest
import app.net.dns.DnsResolver
import app.download.CoroutineUtils
import com.dorvinia.cylavik.quasafen.resolve.NetworkInfo
import com.dorvinia.cylavik.quasafen2.utils.NetContext
import io.ktor.network.sockets.Datagram
import io.ktor.utils.io.core.ByteReadPacket
import io.ktor.utils.io.core.readBytes
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.DataInputStream
import java.io.DataOutputStream
import java.io.IOException
import java.net.IDN
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.UnknownHostException
import java.nio.ByteBuffer
import java.security.SecureRandom
import java.util.Random

internal class Resolver(val address: InetAddress, val timeout: Int) : DnsResolver {

    companion object {
        private val random: Random = SecureRandom()
    }

    override suspend fun resolve(query: ResolveRequest, networkInfo: NetworkInfo): List<DnsRecord> {
        // Masking keeps the low 16 bits, the width of the DNS id field, so the id can match the
        // unsigned short read back from the reply.
        val transactionId = random.nextInt() and 0xffff
        val host = query.host

        val outputStream = ByteArrayOutputStream(512)
        val dos = DataOutputStream(outputStream)
        try {
            // header: id, flags (recursion desired), 1 question, no other records
            dos.writeShort(transactionId)
            // 0x100 sets only the recursion-desired bit.
            dos.writeShort(0x100)
            dos.writeShort(1 and 0xffff)
            dos.writeShort(0 and 0xffff)
            dos.writeShort(0 and 0xffff)
            dos.writeShort(0 and 0xffff)
            dos.flush()
            val data = DataOutputStream(outputStream)
            val hosts = host.split("[.。．｡]".toRegex()).toTypedArray()
            for (hostName in hosts) {
                val bytes = IDN.toASCII(hostName).toByteArray()
                outputStream.write(bytes.size)
                outputStream.write(bytes, 0, bytes.size)
            }
            outputStream.write(0)
            // Question type 1 (A record) and class 1 (Internet) ask only for IPv4 answers.
            data.writeShort(1 and 0xffff)
            data.writeShort(1 and 0xffff)
        } catch (e: IOException) {
            throw AssertionError(e)
        }

        val udpRequest = outputStream.toByteArray()
        val byteArray = udpCommunicate(udpRequest)
        if (byteArray == null) {
            throw DnsException(query.host, "can't get answer")
        }
        val input = DataInputStream(ByteArrayInputStream(byteArray))
        val id = input.readUnsignedShort()
        if (id != transactionId) {
            throw DnsException(query.host, "the answer id $id is not match $transactionId")
        }

        val flags = input.readUnsignedShort()
        val QR = flags shr 7 and 1
        val QR1 = flags shr 8 and 1
        // Bits 7 and 8 of the flags word must both be set: a reply with flags 0x8180 passes, and
        // one with 0x8100 fails.
        if (QR == 0 || QR1 == 0) {
            throw DnsException(query.host, "the dns server cant support recursion ")
        }

        val questionCount = input.readUnsignedShort()
        val answerCount = input.readUnsignedShort()
        val authorityCount = input.readUnsignedShort()
        val additionalCount = input.readUnsignedShort()
        var i = 0
        // Echoed questions are read only to move the stream forward to the answers.
        while (i < questionCount) {
            DnsNameDecoder.readName(input, byteArray)
            input.readUnsignedShort()
            input.readUnsignedShort()
            ++i
        }
        val records: MutableList<DnsRecord> = ArrayList()
        i = 0
        while (i < answerCount) {
            DnsNameDecoder.readName(input, byteArray)
            val type = input.readUnsignedShort()
            input.readUnsignedShort()
            // The 32-bit TTL is rebuilt from two unsigned shorts, so 0x0001 and 0x0000 give 65536.
            val ttl = (input.readUnsignedShort().toLong() shl 16) + input.readUnsignedShort()
            val len: Int = input.readUnsignedShort()
            val value: String? = when (type) {
                1 -> {
                    val ipv4 = ByteArray(4)
                    input.readFully(ipv4)
                    val inetAddress = InetAddress.getByAddress(ipv4)
                    inetAddress.hostAddress
                }
                5 -> {
                    // cnames
                    DnsNameDecoder.readName(input, byteArray)
                }
                else -> {
                    // Other record types are skipped by their declared length, but the null result
                    // then ends the whole lookup below.
                    for (in2 in 0 until len) {
                        input.readByte()
                    }
                    null
                }
            }
            if (value == null) {
                // A single answer that is neither type 1 nor type 5 throws away every record
                // collected so far.
                throw UnknownHostException("no record")
            }

            records.add(DnsRecord(value, type, ttl.toInt(), TimerUtil.getElapsedTime() / 1000))
            i++
        }
        return records
    }

    suspend fun udpCommunicate(request: ByteArray): ByteArray? {
        // Each request binds a new socket, and use closes it on every path, including a timeout.
        val socket = NetContext.socketFactory.bindUdp()
        return socket.use {
            val byteBuffer = ByteBuffer.wrap(request, 0, request.size)
            val send = Datagram(ByteReadPacket(byteBuffer), InetSocketAddress(address.hostAddress, 53))
            it.send(send)
            // Only one datagram is read. A timeout gives null, which resolve turns into a
            // DnsException.
            val receive = CoroutineUtils.withTimeoutOrNull(timeout.toLong()) { it.receive() }
            receive?.packet?.readBytes()
        }
    }
}
