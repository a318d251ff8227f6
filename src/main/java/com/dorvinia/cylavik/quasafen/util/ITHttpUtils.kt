/*
 * Collects host addresses for the connection pool in several ways: a backup host list kept in
 * shared preferences, an HTTP DNS lookup, an encrypted router config fetched over HTTP, a chosen
 * public DNS server, and a blocking system lookup run as a Runnable. queryHttpRouter downloads the
 * config, decrypts it with RsaDecryptor and hands the plain JSON to parseAddresses, which turns
 * matching entries into InAddress objects that are then tagged with their source. queryHttpDns and
 * resolveDns keep only the strings that isValidIpv4 accepts before building InetAddress values.
 * Both HTTP queries time themselves with TimerUtil and send status, cost and error text to
 * ITRDStatUtils from a finally block.
 */
package com.dorvinia.cylavik.quasafen.util

import android.content.Context
import app.quasafen.util.TimerUtil
import app.net.crypto.RsaDecryptor
import app.net.dns.ResolveRequest
import app.net.dns.DnsResolver
import app.net.service.pool.QuasaFenRecord
import app.text.AppUtils2
import app.util.AppContext
import app.util.StringUtils
import com.dorvinia.cylavik.quasafen.resolve.NetworkInfo
import com.dorvinia.cylavik.quasafen.resolve.dns.Resolver
import com.dorvinia.cylavik.quasafen.resolve.manager.DnsManager
import com.dorvinia.cylavik.quasafen.services.coreservices.connpool.InAddress
import com.dorvinia.cylavik.quasafen2.utils.NetContext
import com.velmero.common.debug.LocalConfiger
import io.ktor.client.request.get
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow
import java.io.IOException
import java.net.InetAddress
import java.net.UnknownHostException
import java.util.concurrent.CancellationException
import java.util.concurrent.ConcurrentHashMap
import org.json.JSONObject

/**
 * Http工具类
 */
object ITHttpUtils {

    /**
     * Wraps the blocking system lookup so it can run on another thread. The caller reads addresses
     * after run finishes, and the field stays EMPTY_ADDRESSES if the host is unknown. Only
     * UnknownHostException is caught, so any other failure escapes run.
     */
    class AddressResolveTask(@JvmField val host: String) : Runnable {
        @JvmField
        var addresses: Array<InetAddress> = EMPTY_ADDRESSES

        override fun run() {
            try {
                val result: Array<InetAddress> = InetAddress.getAllByName(host)
                // The array is published under the task's own monitor, so a reader that
                // synchronizes on the same task sees the finished array.
                synchronized(this) { this.addresses = result }
            } catch (e: UnknownHostException) {
                TimerUtil.logger.error("InetAddress.getAllByName failed", e)
            }
        }
    }

    private val CERT_EXEC_HOSTS: MutableMap<String, Boolean> = ConcurrentHashMap()

    /**
     * 保存备份HttpDns地址
     */
    @JvmStatic
    fun saveBakHttpCache(ss: Array<String>) {
        val context: Context = AppContext.context
        val sp = context.getSharedPreferences("SERVER_CONFIG_BAK_HTTPDNS", Context.MODE_PRIVATE)
        // Joins the hosts one per line. For example ["a","b"] becomes "a\nb" once the trailing
        // newline is removed below. An empty array stores an empty string and replaces the
        // previous backup.
        val sb = StringBuffer()
        for (s in ss) {
            sb.append(s).append("\n")
        }
        if (sb.isNotEmpty()) {
            sb.deleteCharAt(sb.length - 1)
        }
        TimerUtil.logger.info("saveBakHttpCache {}", ss.contentToString())
        // apply writes to disk in the background, so the method returns before the write is done.
        sp.edit().putString("bak", sb.toString()).apply()
    }

    /**
     * Shared empty result for failed lookups. Sharing it is harmless because an array with no
     * elements has nothing that can be changed.
     */
    @JvmField
    val EMPTY_ADDRESSES = arrayOf<InetAddress>()

    /**
     * Expects a top-level "keys" array of names, where each name that is also a top-level key maps
     * to an array of entry objects. Names missing from the object are skipped. A malformed
     * document, a non-string name or a non-numeric field makes JSONObject throw, and
     * queryHttpRouter catches that. Example:
     * {"keys":["a"],"a":[{"appId":"7","host":"ab.com","port":443,"ver":2}]}, where the text built
     * from QuasaFenRecord.sequence is "7", yields one InAddress with port 443, ver 2 and hostType
     * 0.
     */
    fun parseAddresses(json: String): List<InAddress> {
        val addressList: MutableList<InAddress> = mutableListOf()
        val jsonObject = JSONObject(json)

        if (jsonObject.has("keys")) {
            val key = jsonObject.getJSONArray("keys")
            val size = key.length()
            for (i in 0 until size) {
                val header = key.get(i) as String
                if (jsonObject.has(header)) {
                    val includeArray = jsonObject.getJSONArray(header)
                    val count = includeArray.length()
                    for (ii in 0 until count) {
                        val include = includeArray.getJSONObject(ii)
                        // A missing appId counts as "0". The entry is kept only if that string
                        // equals the text built from QuasaFenRecord.sequence.
                        val appId = if (include.has("appId")) {
                            include.getString("appId")
                        } else {
                            "0"
                        }
                        if (appId == AppUtils2.newBuilderWith("").append(QuasaFenRecord.sequence).toString()
                        ) {
                            val ver = if (include.has("ver")) {
                                include.getInt("ver")
                            } else {
                                0
                            }
                            // A missing port or ver defaults to 0, which fails the port > 0 && ver
                            // > 0 check below, so the entry is dropped.
                            val port = if (include.has("port")) {
                                include.getInt("port")
                            } else {
                                0
                            }
                            val alertLimit = if (include.has("retryCount")) {
                                include.getInt("retryCount")
                            } else {
                                1
                            }

                            val hostType = if (include.has("hostType")) {
                                include.getInt("hostType")
                            } else {
                                0
                            }
                            var h = ""
                            if (include.has("host")) {
                                h = include.getString("host")
                            }
                            // The first label needs at least two characters before its dot, so
                            // "ab.com" matches but "a.com" does not. The last part may hold
                            // anything except spaces.
                            val matchHost = "^([a-zA-Z\\d][a-zA-Z\\d\\-_]+\\.)+[a-zA-Z\\d\\-_][^ ]*$"
                            // 主机须为IPv4地址或域名
                            val validHost = isValidIpv4(h) || Regex(matchHost).matches(h.trim { it <= ' ' })
                            var address: InAddress? = null
                            if (validHost && port > 0 && ver > 0) {
                                address = InAddress(h, port, 1, null, ver)
                                address.hostType = hostType
                                // 重试次数限定在1..3之间，结果未被使用
                                Math.max(1, Math.min(3, alertLimit))
                            }
                            if (null != address) {
                                addressList.add(address)
                            }
                        }
                    }
                }
            }
        }
        return addressList
    }

    /**
     * 查询HttpDns
     * 响应为分号分隔的IP列表
     */
    suspend fun queryHttpDns(host: String, statJson: JSONObject?): Array<InetAddress> {
        TimerUtil.logger.debug("queryHttpDns host=" + host)
        val startTime = TimerUtil.getElapsedTime()
        var execMsg = ""
        var postStatus = -1
        var cost: Long = 0
        val addresses = mutableListOf<InetAddress>()
        // The host is appended to the query string without encoding. An empty host still sends a
        // request with an empty dn value.
        val postHost = if (!StringUtils.isNullOrEmpty(host)) {
            AppUtils2.concatStrings("http://119.29.29.29/d?dn=", host)
        } else {
            "http://119.29.29.29/d?dn="
        }
        try {
            // An IP literal needs no lookup. It is returned at once and reported with status 200.
            if (isValidIpv4(host)) {
                addresses.add(InetAddress.getByName(host))
                ITRDStatUtils.postEventHttpDns(
                    statJson, execMsg, postHost, 200,
                    StringUtils.emptyIfNull(host), TimerUtil.getElapsedTime() - startTime
                )
                return addresses.toTypedArray()
            }
            // With no application context, NullPointerException is thrown. It is not an
            // IOException, so it leaves the method, although the finally block still reports
            // status -1.
            if (AppContext.context == null) throw NullPointerException()
            val client = NetContext.httpClient
            val httpResponse = client.get<String>(postHost)
            TimerUtil.logger.debug("queryHttpDns host=" + host + " response=" + httpResponse)
            if (httpResponse.isNotEmpty()) {
                // Trailing empty pieces are dropped, so "a;b;" gives two entries.
                val result = httpResponse.split(";").dropLastWhile { it.isEmpty() }
                    .toTypedArray()
                // Any non-empty body sets status 0, which drops to -2 if any piece is not IPv4.
                // The valid pieces are still returned. An empty body keeps -1 and gives an empty
                // array.
                postStatus = 0
                for (ip in result) {
                    if (isValidIpv4(ip)) {
                        addresses.add(InetAddress.getByName(ip))
                    } else {
                        postStatus = -2
                    }
                }
            }
            cost = TimerUtil.getElapsedTime() - startTime
            val resultAddresses = addresses.toTypedArray()
            TimerUtil.logger.info(
                "queryHttpDns OK. host=" + host + ", cost=" + cost + ", addresses={}",
                resultAddresses.contentToString()
            )
            return resultAddresses
        } catch (e: IOException) {
            execMsg = e.message ?: ""
            cost = TimerUtil.getElapsedTime() - startTime
            TimerUtil.logger.debug("queryHttpDns fail, host=$host, cost=$cost! ExecMsg=${e.message}")
        } finally {
            ITRDStatUtils.postEventHttpDns(
                statJson, execMsg, postHost, postStatus,
                StringUtils.emptyIfNull(""), cost
            )
        }
        return EMPTY_ADDRESSES
    }

    /**
     * Do HttpRequest to fetch Router config
     */
    suspend fun queryHttpRouter(
        srvUrl: String,
        reqHeaders: Map<String, String>,
        statJson: JSONObject,
        isBackup: Boolean
    ): Array<InAddress> {
        // The headers are serialized once and used for both the log and the stat event.
        val headersStr = JSONObject(reqHeaders).toString()
        TimerUtil.logger.debug("queryHttpRouter host=$srvUrl, headers=$headersStr")
        val startTime = TimerUtil.getElapsedTime()
        val addressList: MutableList<InAddress> = mutableListOf()
        var fatalError = false
        var postStatus = -1
        var cost: Long = 0
        var decryptCost: Long = 0
        var body = ""
        var length = 0
        var execMsg = ""
        try {
            if (AppContext.context == null) throw NullPointerException()
            val client = NetContext.httpClient
            val encrypted =
                client.get<String>(srvUrl) {
                    reqHeaders.forEach {
                        headers.append(it.key, it.value)
                    }
                }
            // cost covers only the network fetch. decryptCost, below, measures decryption and
            // parsing from the end of the fetch.
            cost = TimerUtil.getElapsedTime() - startTime
            length = encrypted.length
            // An empty body skips decryption, keeps status -1 and returns an empty array.
            if (length > 0) {
                body = RsaDecryptor.decrypt(encrypted)
                postStatus = 0
                addressList.addAll(parseAddresses(body))
            }
            decryptCost = TimerUtil.getElapsedTime() - startTime - cost
            // Each address records whether it came from the backup router URL or the primary one.
            for (i in addressList) {
                i.transport = if (isBackup) InAddress.From.HTTP_BAK else InAddress.From.HTTP
            }
            val addresses = addressList.toTypedArray()
            TimerUtil.logger.info(
                "queryHttpRouter OK.host=" + srvUrl + ", cost=" + cost + ",decryptCost=" + decryptCost
                        + ",length=" + length + ",addresses={}", addresses.contentToString()
            )
            return addresses
        } catch (e: Exception) {
            // On the JVM, coroutine cancellation is this CancellationException, so a cancelled
            // query sends no stat event.
            fatalError = e is CancellationException
            execMsg = e.message ?: ""
            cost = TimerUtil.getElapsedTime() - startTime
            TimerUtil.logger.debug("queryHttpRouter fail.host=$srvUrl, cost=$cost,ExecMsg=$execMsg")
        } finally {
            if (!fatalError)
                ITRDStatUtils.postEventHttpRouter(
                    statJson,
                    isBackup,
                    srvUrl,
                    headersStr,
                    postStatus,
                    length,
                    StringUtils.emptyIfNull(body),
                    cost,
                    decryptCost,
                    execMsg
                )
        }
        return InAddress.EMPTY_ADDR
    }

    /**
     * 查询公共dns
     * @param host  域名
     * @param timeOut 超时时间
     */
    suspend fun queryPubDns(host: String, timeOut: Int): Array<InetAddress> {
        // the environment may name another resolver (conf.json "publicDns")
        val mLocalDns = LocalConfiger.getConfigValue<String>("publicDns") ?: "223.5.5.5"
        // Fallback returned when resolveDns throws for any reason, including a resolver name that
        // cannot be looked up.
        val addresses: Array<InetAddress> = EMPTY_ADDRESSES
        try {
            return resolveDns(host, mLocalDns, timeOut)
        } catch (e: Exception) {
            TimerUtil.logger.debug("resolveDns Error!host=$host, ExecMsg=$e")
        }
        return addresses
    }

    @Throws(IOException::class)
    suspend fun resolveDns(host: String, dns: String?, timeOut: Int): Array<InetAddress> {
        TimerUtil.logger.info("resolveDns host={}", host)
        val addressList = mutableListOf<InetAddress>()
        // Queries only the single given server, passing timeOut through to Resolver unchanged.
        val resolvers: Array<DnsResolver> =
            arrayOf(Resolver(InetAddress.getByName(dns), timeOut))
        val dnsManager = DnsManager(NetworkInfo.wifi, resolvers)
        val rs = dnsManager.resolve(ResolveRequest(host))
        // Only IPv4 answers are kept. Anything else the manager returns is dropped.
        for (t in rs) {
            if (isValidIpv4(t)) {
                addressList.add(InetAddress.getByName(t))
            }
        }
        return addressList.toTypedArray()
    }

    /**
     * Every answer for [host] from the DNS cache, HTTP DNS, the public DNS and the system
     * resolver, as each arrives.
     */
    fun getDNSResovles(host: String, eventParams: JSONObject?, timeout: Int): Flow<Pair<String, Array<InetAddress>>> =
        channelFlow { resolveDnsInScope(host, eventParams, timeout) }

    /**
     * Surrounding whitespace is trimmed before matching, so padded input is accepted.
     */
    fun isValidIpv4(address: String): Boolean {
        var address = address
        address = address.trim { it <= ' ' }
        // Each of the four octets must be 0–255 and be followed by a dot, or by the end of the
        // string after the fourth. Up to three digits with leading zeros pass, such as "012",
        // while "256" fails. The pattern is compiled on every call.
        val matchIp = "^((25[0-5]|2[0-4]\\d|[01]?\\d\\d?)($|(?!\\.$)\\.)){4}$"
        return Regex(matchIp).matches(address)
    }
}
