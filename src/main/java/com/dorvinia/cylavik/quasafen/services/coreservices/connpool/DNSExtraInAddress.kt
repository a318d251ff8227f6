/*
 * Stores a binary list of extra IPv4 endpoints in the app's files directory and turns it into
 * InAddress entries for the ExtraRouter interface. saveDNSExtrInAddressData writes raw bytes to
 * the file, and the dnsExtrInAddressData getter reads them back. Each new DNSExtraInAddress parses
 * the file once in its init block, so a save only affects instances built afterwards.
 * extraTcpRouter returns the parsed array, or an empty one while MainHandler.enabled is set.
 */
package com.dorvinia.cylavik.quasafen.services.coreservices.connpool

import androidx.annotation.Keep
import app.quasafen.util.TimerUtil
import app.net.service.pool.ExtraRouter
import app.util.AppContext
import app.util.MainHandler
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.net.InetAddress
import java.net.UnknownHostException
import java.nio.ByteBuffer
import java.nio.ByteOrder

@Keep
class DNSExtraInAddress : ExtraRouter {
    companion object {
        /**
         * These two names are mutable and are read on every load and save, so changing either one
         * moves both the read path and the write path.
         */
        @JvmField
        var DNS_EXTRA_INADDRESS_FILE_PARENT_DIR = "dns"

        @JvmField
        var DNS_EXTRA_INADDRESS_FILE = "dns_ex_addr.cfg"

        @JvmStatic
        val dnsExtrInAddressData: ByteArray?
            get() {
                // Reads the whole file into memory in 1024-byte chunks. It returns null both when
                // the file is missing and when a read fails, so callers cannot tell those two
                // cases apart.
                val local =
                    AppContext.context.filesDir.toString() + "/" + DNS_EXTRA_INADDRESS_FILE_PARENT_DIR + "/" + DNS_EXTRA_INADDRESS_FILE
                val f = File(local)
                if (!f.exists()) {
                    return null
                }

                val os = ByteArrayOutputStream()
                var size = 0L
                var fis: FileInputStream? = null
                return try {
                    fis = FileInputStream(f)

                    val buffer = ByteArray(1024)
                    var n = 0
                    while (fis.read(buffer).also { n = it } > 0) {
                        os.write(buffer, 0, n)
                        size += n
                    }
                    TimerUtil.logger.debug("Done copying {} bytes", size)
                    os.toByteArray()
                } catch (e: IOException) {
                    TimerUtil.logger.error("", e)
                    null
                } finally {
                    if (fis != null) {
                        try {
                            fis.close()
                        } catch (e: IOException) {
                            TimerUtil.logger.error("", e)
                        }
                    }
                }
            }

        /**
         * 保存dnsextrainaddress数据到文件
         */
        @JvmStatic
        fun saveDNSExtrInAddressData(data: ByteArray) {
            val file = File(
                AppContext.context.filesDir.toString() + "/" + DNS_EXTRA_INADDRESS_FILE_PARENT_DIR + "/" + DNS_EXTRA_INADDRESS_FILE
            )
            // mkdir creates only the last directory level, directly under filesDir.
            if (!file.parentFile.exists()) {
                file.parentFile.mkdir()
            }

            var fos: FileOutputStream? = null
            try {
                if (!file.exists()) {
                    file.createNewFile()
                }
                // Opening a FileOutputStream without append truncates the file, so each save
                // replaces the earlier list entirely. Write errors are logged and not rethrown.
                fos = FileOutputStream(file)
                fos.write(data)
                fos.flush()
            } catch (e: IOException) {
                TimerUtil.logger.error("", e)
            } finally {
                if (fos != null) {
                    try {
                        fos.close()
                    } catch (e: IOException) {
                        TimerUtil.logger.error("", e)
                    }
                }
            }
        }
    }

    @JvmField
    var mInAddresses: Array<InAddress> = InAddress.EMPTY_ADDR

    init {
        val data = dnsExtrInAddressData
        if (data != null && data.isNotEmpty()) {
            val items = ArrayList<InAddress>()
            val bb = ByteBuffer.wrap(data)
            bb.order(ByteOrder.BIG_ENDIAN)
            bb.position(0)
            // Layout: a big-endian 16-bit count, then one 6-byte record per entry with 4 IPv4
            // bytes and a 2-byte port. For example, a count of 2 needs 2 + 12 = 14 bytes. The
            // count is signed, so a value above 32767 comes out negative and no entry is read.
            var size = bb.getShort().toInt()
            val buff = ByteArray(4)
            while (size > 0) {
                size--
                bb.get(buff)
                // The port is read as an unsigned 16-bit value, so wire values above 32767 stay
                // positive after toInt().
                val port = bb.getShort().toInt() and 0xFFFF
                // A buffer shorter than the count implies throws BufferUnderflowException out of
                // the constructor, because only UnknownHostException is caught here.
                try {
                    // Building the address from raw bytes does no DNS lookup.
                    val ip = InetAddress.getByAddress(buff)
                    val item = InAddress("", port.toInt(), 2, ip, 4)
                    items.add(item)
                } catch (e: UnknownHostException) {
                    TimerUtil.logger.error("unknown ip unit, check with server side please", e)
                }
            }

            // If no entry parses, mInAddresses keeps the empty default.
            if (items.size > 0) {
                for (item in items) {
                    TimerUtil.logger.debug("request resource extraTcpRouter={}", item.toString())
                }
                mInAddresses = items.toTypedArray()
            }
        }
    }

    override fun extraTcpRouter(): Array<InAddress> {
        TimerUtil.logger.info("DNSExtraInAddress extraTcpRouter = {}", mInAddresses.contentToString())
        var serviceEntity = mInAddresses
        // While MainHandler.enabled is set, the empty array overrides any parsed entries, although
        // the log line above still prints the stored list.
        if (MainHandler.enabled) {
            serviceEntity = InAddress.EMPTY_ADDR
            return serviceEntity
        }
        return serviceEntity
    }
}
