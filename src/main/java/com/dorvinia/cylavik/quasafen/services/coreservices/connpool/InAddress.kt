/*
 * Represents one server endpoint of a connection pool, identified by host, port, type and version,
 * and builds such endpoints from DNS results. The lazy addr resolves the host once and stores the
 * result in address. Ordering and equality read addr, so they can trigger that resolution. The
 * companion combines hosts, IPs and ports into endpoints, asks an HTTP router for addresses using
 * an RSA-encrypted token, streams multi-host DNS results through FlowResolver, and keeps per-host
 * IP lists in shared preferences with a ten-minute expiry timestamp.
 */
package com.dorvinia.cylavik.quasafen.services.coreservices.connpool

import android.content.Context
import android.util.Base64
import androidx.annotation.Keep
import app.quasafen.connect.NetConfigHolder
import app.quasafen.util.TimerUtil
import app.net.service.pool.AddressCollector
import app.net.service.pool.QuasaFenRecord
import app.util.AppContext
import app.util.AppInfo
import com.google.gson.Gson
import com.dorvinia.cylavik.quasafen.model.DnsCacheModel
import com.dorvinia.cylavik.quasafen.util.ITHttpUtils
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.flatMapConcat
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import java.net.InetAddress
import java.nio.charset.Charset
import java.security.KeyFactory
import java.security.spec.X509EncodedKeySpec
import javax.crypto.Cipher
import kotlin.math.max
import kotlin.math.min

class InAddress(
    val host: String,
    val port: Int,
    val type: Int,
    var address: InetAddress?,
    val version: Int
    ) : Comparable<InAddress> {
    var retryCount: Int = 0
    var addrBytes: ByteArray? = null
    /**
     * toInAddress also sets TCP explicitly on every endpoint it builds.
     */
    var transport: From = From.TCP
    var timeoutMs: Int = 1000
    var expireTime: Long = -1L
    var remark = ""
    var hostType: Int = 0

    /**
     * 1 from the moment a connection to this address is being opened.
     */
    var connectState: Int = 0

    /**
     * AES key of the packet bodies on this address; null sends them plain.
     */
    var cryptKey: ByteArray? = null

    enum class From {
        TCP,
        HTTP,
        HTTP_BAK
    }

    /**
     * Computed on first access only, and it blocks the calling thread through runBlocking because
     * it may run a network query. An address already set is returned as is. An IPv4 literal is
     * parsed by getByName and stored. Any other host takes the first HTTP DNS result.
     */
    val addr by lazy {
        runBlocking {
            address ?: if (ITHttpUtils.isValidIpv4(host)) {
                InetAddress.getByName(host).also { address = it }
            } else {
                // An empty HTTP DNS result sets address to null. The system lookup on the next
                // line then supplies the returned value without storing it in address.
                address = ITHttpUtils.queryHttpDns(host, null).run { if (isNotEmpty()) this[0] else null }
                address ?: InetAddress.getByName(host)
            }
        }
    }

    /**
     * Sorts by type, then port, then host, then the resolved address hash. For example, type 2
     * port 443 sorts before type 2 port 8080 because 443 - 8080 is negative. Reaching the last
     * step reads addr and may block on resolution.
     */
    override fun compareTo(other: InAddress): Int {
        if (type != other.type) {
            return type - other.type
        }
        if (port != other.port) {
            return port - other.port
        }
        val compareTo = host.compareTo(other.host)
        return if (compareTo != 0) compareTo else addr.hashCode() - other.addr.hashCode()
    }

    override fun equals(other: Any?): Boolean {
        return when (other) {
            is InAddress -> (type == other.type && port == other.port && host == other.host && addr == other.addr)
            else -> false
        }
    }

    override fun toString(): String {
        val typeString = when(type) {
            2 -> "dns"
            3 -> ""
            4 -> ""
            else -> ""
        }

        return "$host/${address?.hostAddress}:$port($typeString" + "" + version
    }


    @Keep
    companion object {
        val EMPTY_ADDR = arrayOf<InAddress>()

        /**
         * Builds every IP and port pair grouped by port. Ports [80, 443] with IPs [A, B] give
         * A:80, B:80, A:443, B:443. Each is type 2 over TCP with the default record version.
         */
        fun toInAddress(host: String, inetAddresses: Array<InetAddress>, ports: IntArray): Array<InAddress> {
            return ports
                .map { port ->
                    inetAddresses.map { inetAddress ->
                        InAddress(host, port, 2, inetAddress, QuasaFenRecord.defaultVersion.toInt()).apply { transport = From.TCP }
                    }
                }.flatten()
                .toTypedArray()
        }

        @JvmStatic
        fun address2Int(address: InAddress?): Int {
            return try {
                if (address?.addr != null) {
                    val addrBytes = address.addr!!.address
                    if (addrBytes != null && addrBytes.size >= 4) {
                        (addrBytes[3].toInt() and 0xff) or (
                            (addrBytes[2].toInt() and 0xff) shl 8) or (
                            (addrBytes[1].toInt() and 0xff) shl 16) or (
                            (addrBytes[0].toInt() and 0xff) shl 24)
                    }
                    else 0
                } else {
                    0
                }
            } catch (e: Exception) {
                TimerUtil.logger.error("", e)
                0
            }
        }

        fun isTLS(address: InAddress?): Boolean   {
            // True only for type 1 combined with version 3.
            return address != null && address.type == 1 && address.version == 3
        }

        /**
         * Encrypts the plaintext "2&pver=<version>&time=<millis>" with the RSA public key decoded
         * from base64String. The Base64 result goes out as the token header, next to appId and an
         * optional User-Agent, and the query is then handed to queryHttpRouter together with
         * reportData and bak.
         */
        suspend fun parse2AppDns(host: String, reportData: JSONObject, bak: Boolean): Array<InAddress> {
            var c = "2"
            var pv = "" + QuasaFenRecord.defaultVersion
            val userAgent = AppInfo.userAgent
            val sb = "" + c + "&pver=" + pv + "&time=" + System.currentTimeMillis()

            val base64String = ""

            // Decode the Base64 encoded public key
            val keyBytes = Base64.decode(base64String, Base64.DEFAULT)

            // Initialize the key specification and key factory
            val keySpec = X509EncodedKeySpec(keyBytes)
            val keyFactory = KeyFactory.getInstance("RSA")
            val publicKey = keyFactory.generatePublic(keySpec)

            // Initialize the cipher for encryption
            val cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding")
            cipher.init(Cipher.ENCRYPT_MODE, publicKey)
            val encryptedData = cipher.doFinal(sb.toByteArray(Charset.forName("UTF-8")))
            // NO_WRAP keeps the token on one line, so it can be sent as a single header value.
            val token = String(Base64.encode(encryptedData, Base64.NO_WRAP))
            val headKeyValues = hashMapOf<String, String>().apply {
                this[""] = c
                this[""] = pv
                this.put("appId", "" + QuasaFenRecord.sequence)
                if (userAgent != null && userAgent.isNotEmpty()) {
                    this["User-Agent"] = userAgent
                }
                this.put("token", token)
            }
            return ITHttpUtils.queryHttpRouter(host, headKeyValues, reportData, bak)
        }

        /**
         * flatMapConcat resolves the hosts one at a time, in array order. Each host's result pair
         * reaches FlowResolver, which pairs it with the given ports.
         */
        @FlowPreview
        fun resolveDNSMul(ss: Array<String>, ports: IntArray, deviceInfoMap: JSONObject): Flow<Array<InAddress>> {
            return FlowResolver(ss.asFlow()
                .flatMapConcat { host ->
                    val tcp2 = NetConfigHolder.allNetConf.serverConfig.tcp
                    val v = (tcp2?.dnsTimeout ?: 0)
                    // The timeout is read again for each host. An unset or non-positive value
                    // becomes 3000 ms, and any other value is clamped to 1000–60000, so 500
                    // becomes 1000 and 90000 becomes 60000.
                    val dnsTimeout =  if (v <= 0) 3000 else min(60000, max(v, 1000))
                    ITHttpUtils.getDNSResovles(host, deviceInfoMap, dnsTimeout)
            }, ports)
        }

        /**
         * Stores one JSON entry per host, with timestamp set to the current elapsed time plus ten
         * minutes. Gson returns null for the empty default string, which creates a fresh model. An
         * existing entry renews its timestamp when its stored IPs differ, or when the stored
         * timestamp lies more than ten minutes ahead of now.
         */
        fun saveDnsCache(host: String, inAddresses: Array<InetAddress>) {
            val share = AppContext.context.getSharedPreferences(
                "PUSH_SERVER_SP_NAME",
                Context.MODE_PRIVATE
            )
            val oldGson = share.getString(host, "")
            var dnsCacheModel = Gson().fromJson(oldGson, DnsCacheModel::class.java)
            if (dnsCacheModel != null) {
                if (TimerUtil.getElapsedTime() >= dnsCacheModel.timestamp - 600000L) {
                    val cacheIps = dnsCacheModel.addresses
                    // contentEquals compares element by element in order, so the same IPs in
                    // another order count as a change.
                    if (cacheIps != null && !inAddresses.contentEquals(cacheIps)) {
                        dnsCacheModel.timestamp = TimerUtil.getElapsedTime() + 600000L
                    }
                } else {
                    dnsCacheModel.timestamp = TimerUtil.getElapsedTime() + 600000L
                }
            } else {
                dnsCacheModel = DnsCacheModel()
                dnsCacheModel.timestamp = TimerUtil.getElapsedTime() + 600000L
            }
            dnsCacheModel.addresses = inAddresses
            val newGson = Gson().toJson(dnsCacheModel)
            // Writing only when the JSON changed skips the disk write for an identical save.
            if (oldGson != newGson) {
                TimerUtil.logger.info("saveDnsCache key = {}, value = {}", host, newGson)
                share.edit().putString(host, newGson).apply()
            }
        }

        fun InetAddressArrayToString(resolves: Array<out InetAddress?>): String {
            val stringBuffer = StringBuffer()
            for (resolve in resolves) {
                stringBuffer.append(",")
                stringBuffer.append(resolve)
            }
            return stringBuffer.toString()
        }

        // Collects the resolved flow through an AddressCollector that turns the results into InAddress arrays for the ports.
        class FlowResolver(val flow: Flow<Pair<String, Array<InetAddress>>>, val ports: IntArray): Flow<Array<InAddress>> {
            /**
             * The upstream flow is cold, so every collect call runs the DNS queries again.
             */
            override suspend fun collect(collector: FlowCollector<Array<InAddress>>) {
                flow.collect(AddressCollector(collector, this))
            }
        }
    }
}
