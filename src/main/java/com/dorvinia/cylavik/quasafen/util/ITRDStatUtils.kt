/*
 * Collects network diagnostics and sends them as events through one shared RDS agent. Each
 * postEvent* method builds a JSONObject, usually starting from buildEventObject so the caller's
 * transactionId carries over, adds its own fields and the shared flag fields, and passes it to
 * postEvent, which adds the network type and sends it. The public IP flows getNetIp → parseNetIp,
 * cached in cachedNetIp and backed by the MMKV key "net_ip_json". reportMyip drives that lookup,
 * retries while retryCount allows, and falls back to the stored value or "UNKNOW". Errors while
 * building an event are caught and logged or reported, never thrown.
 */
package com.dorvinia.cylavik.quasafen.util

import com.tencent.mmkv.MMKV
import com.dorvinia.cylavik.quasafen2.utils.NetContext
import com.dorvinia.cylavik.rds.RdsAgentFactory
import app.quasafen.util.TimerUtil
import app.model2.StringHolder
import app.util.AppContext
import app.util.NetworkUtils
import app.util.StringUtils
import app.text.AppUtils2
import io.ktor.client.HttpClient
import io.ktor.client.request.get
import org.json.JSONException
import org.json.JSONObject
import java.net.InetAddress

object ITRDStatUtils {
    /** 随 DNS 事件一起上报的 isConcurrentDNS 标记  */
    var isConcurrentDNS = false

    /**
     * Copied into router events under the key "httpFirst".
     */
    var isHttpFirst = false

    /**
     * Copied into router events under the key "isConcurrent".
     */
    var isConcurrent = false

    /**
     * Obtained once, when the object is first used; every event and every myip report goes through
     * this agent.
     */
    val rdsAgent = RdsAgentFactory.getRdsAgent()

    /**
     * Starts at 2, so the first failed report after launch raises it to 3 and falls back at once
     * without retrying; after any reset to 0, a failure retries twice (1, 2) before falling back
     * at 3.
     */
    @Volatile
    var retryCount = 2

    /**
     * 缓存网络ip信息
     */
    var cachedNetIp: StringHolder? =null

    /**
     * 状态码转换：无网络时返回 1001
     * @param statusCode
     */
    fun normalizeStatusCode(statusCode: Int): Int {
        // 没网了
        return if ((statusCode == -1 || statusCode == 1) && !NetworkUtils.isNetworkAvailable(
                AppContext.context
            )
        ) {
            // Only -1 and 1 are remapped, and only while no network is available: -1 offline gives
            // 1001, -1 online stays -1, and 500 always stays 500.
            1001
        } else {
            statusCode
        }
    }

    /**
     * Always returns a new object and never changes source; a null source gives an empty object.
     */
    fun buildEventObject(source: JSONObject?): JSONObject {
        val event = JSONObject()
        if (source != null) {
            try {
                val transactionId = source.optLong("transactionId", -1)
                // -1 marks a missing transactionId, so a real id of -1 is dropped as well.
                if (transactionId != -1L) {
                    event.put("transactionId", transactionId)
                }
            } catch (e: Exception) {
                TimerUtil.logger.error("getEventJsonObject", e)
            }
        }
        return event
    }

    /**
     * 获取本机公网 ip，skipCache 为 false 且缓存可用时直接返回缓存
     */
    suspend fun getNetIp(skipCache: Boolean, url: String): StringHolder {
        // Looks in memory first and reads the stored JSON only when nothing is held in memory.
        var dataIp: StringHolder? = cachedNetIp
        if (dataIp ==null) {
            val sharePreference: MMKV =
                app.util.prefs.SpPrefs.getPrefs(AppContext.currentContext(), 0)
            val netIp = sharePreference.getString("net_ip_json", "")
            dataIp = parseNetIp(netIp)
        }
        // An empty or missing cached value falls through to the network even when skipCache is
        // false.
        if (!skipCache && !dataIp?.value.isNullOrEmpty()) {
            cachedNetIp = dataIp
            return dataIp!!
        }

        // An empty url selects the built-in endpoint; reportMyip always passes an empty url.
        val ipUrl: String = if (url.isNotEmpty()) {
            url
        } else {
            "https://myip.example/myip"
        }
        try {
            val c: HttpClient = NetContext.httpClient
            val jsonString = c.get<String>(ipUrl)
            val sharePreference: MMKV =
                app.util.prefs.SpPrefs.getPrefs(AppContext.currentContext(), 0)
            // The raw response is stored before it is parsed, so a reply with a non-zero code
            // still replaces the stored JSON.
            sharePreference.putString("net_ip_json", jsonString)
            sharePreference.apply()
            TimerUtil.logger.debug("getNetIp result={}", jsonString)
            dataIp = parseNetIp(jsonString)
        } catch (e: Exception) {
            TimerUtil.logger.error("getNetIp Error!", e)
            // A failed request yields an empty holder, which is cached below; reportMyip treats
            // its empty value as a failure.
            dataIp = StringHolder()
        }
        cachedNetIp = dataIp
        return dataIp!!
    }
    /**
     * 上报本机公网 ip；获取失败时重试，超过次数后上报缓存值或 UNKNOW
     *
     * @param skipCache         为 true 时忽略缓存，直接请求网络
     * @param isReportEveryTime 决定重试时使用的参数
     */
    suspend fun reportMyip(skipCache: Boolean, isReportEveryTime: Boolean) {
        // reportMyip always passes an empty url here, so the default endpoint is used.
        val ipData = getNetIp(skipCache, "")
        if (StringUtils.isNullOrEmpty(ipData.value)) {
            // ipData为空，可能会由两个原因引起：1.第一次调用，缓存中无数据，访问网络无返回；2，访问网络出错
            retryCount++
            TimerUtil.logger.info(String.format("ITRDSUtils myip: thr retryCount is %d", retryCount))
            // Retries by recursion. isReportEveryTime true forces a network request on each retry;
            // false lets the retry take a cached value.
            if (retryCount <= 2) {
                // retry
                if (isReportEveryTime) {
                    reportMyip(true, true)
                } else {
                    reportMyip(false, false)
                }
            } else {
                // Reads the stored JSON when nothing usable is held in memory, including an empty
                // holder left by a failed fetch.
                if (cachedNetIp == null || StringUtils.isNullOrEmpty(cachedNetIp!!.value)) {
                    val sharePreference: MMKV =
                        app.util.prefs.SpPrefs.getPrefs(AppContext.currentContext(), 0)
                    val netIpData = sharePreference.getString("net_ip_json", "")
                    cachedNetIp = parseNetIp(netIpData)
                }
                val str: String
                if (cachedNetIp != null && !StringUtils.isNullOrEmpty(cachedNetIp!!.value)) {
                    rdsAgent.setMyip(cachedNetIp!!.value)
                    str = "ITRDSUtils myip: cache report success"
                } else {
                    rdsAgent.setMyip("UNKNOW")
                    //如果ip为空的话，也上报一次
                    str = "ITRDSUtils myip: cache is null,report UKNOWN"
                }
                TimerUtil.logger.info(str)
                // Resets the counter so that the next report gets its two retries again.
                retryCount = 0
            }
        } else {
            rdsAgent.setMyip(ipData.value)
            TimerUtil.logger.info("ITRDSUtils myip:  network data report success")
            // A successful report also resets the counter.
            retryCount = 0
        }
    }
    /**
     * 上报事件，附带当前网络类型
     */
    fun postEvent(eventId: String, json: JSONObject) {
        // Adds the key to the caller's object, replacing any existing "network" value.
        json.put("network", NetworkUtils.networkType())
        rdsAgent.postEvent(
            AppContext.context,
            eventId,
            json.toString(),
            0
        )
    }

    /**
     * 上报 DNS 解析结果事件，eventId 由调用方指定
     */
    fun postEventDnsResolve(eventJson: JSONObject?, host: String?,
                            hostIps: Array<InetAddress>?, eventId: String, cost: Long) {
        val content = StringBuilder()
        // Addresses are collected only when hostIps is non-null and eventId is non-empty;
        // otherwise the event is sent with an empty content.
        if (null != hostIps && !StringUtils.isNullOrEmpty(eventId)) {
            for (i in hostIps.indices) {
                content.append(hostIps[i].hostAddress).append(",")
            }
            try {
                if (content.isNotEmpty()) {
                    // Removes the trailing separator; two addresses become "a,b" rather than
                    // "a,b,".
                    content.deleteCharAt(content.length - 1)
                }
            } catch (e: Exception) {
                TimerUtil.logger.error("postEventAliDns", e)
            }
        }
        val transContent = content.toString()
        try {
            val jSONObject = buildEventObject(eventJson)
            jSONObject.put("host", host)
            jSONObject.put("content", transContent)
            jSONObject.put("cost", cost)
            jSONObject.put("isConcurrentDNS", isConcurrentDNS)
            postEvent(eventId, jSONObject)
        } catch (e: Exception) {
            // Failures are logged and reported together with the event id they were meant for.
            AppUtils2.logAndReport(TimerUtil.logger, "postEventDnsResolve", e, this, eventId)
        }
    }

    /**
     * 上报系统 DNS 解析结果 EVENT_NET_LOCAL_DNS，content 为逗号分隔的地址
     */
    fun postEventLocalDns(eventJson: JSONObject?, host: String?, content: String?, cost: Long) {
        try {
            // content is sent as given, with no joining or checks.
            val jSONObject = buildEventObject(eventJson)
            jSONObject.put("host", host)
            jSONObject.put("content", content)
            jSONObject.put("cost", cost)
            jSONObject.put("isConcurrentDNS", isConcurrentDNS)
            postEvent("EVENT_NET_LOCAL_DNS", jSONObject)
        } catch (e: Exception) {
            AppUtils2.logAndReport(TimerUtil.logger, "postEventLocalDns", e, this, "EVENT_NET_LOCAL_DNS")
        }
    }

    /**
     * 上报一次长链任务的耗时 EVENT_NET_TRANS_STAT
     */
    fun postEventTransStat(cmdId: Int, status: Int, totalCost: Long, transferCost: Long, coderCost: Long,
                           sendSize: Long, recvSize: Long) {
        try {
            // No source object, so this event never carries a transactionId; totalCost is sent
            // under "cost".
            val jSONObject = buildEventObject(null)
            jSONObject.put("cmdId", cmdId)
            jSONObject.put("status", status)
            jSONObject.put("cost", totalCost)
            jSONObject.put("transferCost", transferCost)
            jSONObject.put("coderCost", coderCost)
            jSONObject.put("sendSize", sendSize)
            jSONObject.put("recvSize", recvSize)
            postEvent("EVENT_NET_TRANS_STAT", jSONObject)
        } catch (e: Exception) {
            AppUtils2.logAndReport(TimerUtil.logger, "postEventTransStat", e, this, "EVENT_NET_TRANS_STAT")
        }
    }

    /**
     * 上报事件异常 EVENT_ERROR_EVENT_EXPECTION
     */
    fun postEventError(errCode: String?, errMsg: String?) {
        try {
            // Starts from a plain object with no transactionId; errCode is stored under "eventId"
            // so the event names the event id that failed.
            val jSONObject = JSONObject()
            jSONObject.put("eventId", errCode)
            jSONObject.put("errMsg", errMsg)
            postEvent("EVENT_ERROR_EVENT_EXPECTION", jSONObject)
        } catch (e: Exception) {
            // Only logs, so a failure here cannot start another error event.
            TimerUtil.logger.error("postEventErrorEventExpection", e)
        }
    }
    /**
     * 上报 HttpDns 请求事件 EVENT_NET_HTTP_DNSPOD
     */
    fun postEventHttpDns(eventJson: JSONObject?,
                         errMsg: String?, url: String?, statusCode: Int, content: String?, cost: Long) {
        try {
            val jSONObject = buildEventObject(eventJson)
            jSONObject.put("url", url)
            // Status codes go through normalizeStatusCode, so an offline -1 or 1 is sent as 1001.
            jSONObject.put("statusCode", normalizeStatusCode(statusCode))
            jSONObject.put("content", content)
            jSONObject.put("cost", cost)
            jSONObject.put("errMsg", errMsg)
            jSONObject.put("isConcurrentDNS", isConcurrentDNS)
            postEvent("EVENT_NET_HTTP_DNSPOD", jSONObject)
        } catch (e: Exception) {
            AppUtils2.logAndReport(
                TimerUtil.logger,
                "postEventHttpDns",
                e,
                this,
                "EVENT_NET_HTTP_DNSPOD"
            )
        }
    }

    /**
     * 这个方法用于统计自研路由请求结果
     */
    fun postEventHttpRouter(
        eventJson: JSONObject?,
        isBackup: Boolean,
        url: String?,
        params: String?, statusCode: Int, cryptoLen: Int, content: String?,
        cost: Long, decryptCost: Long, errMsg: String?
    ) {
        try {
            val jSONObject = buildEventObject(eventJson)
            jSONObject.put("url", url)
            jSONObject.put("params", params)
            jSONObject.put("statusCode", normalizeStatusCode(statusCode))
            jSONObject.put("cryptoLen", cryptoLen)
            jSONObject.put("content", content)
            jSONObject.put("cost", cost)
            jSONObject.put("decryptCost", decryptCost)
            // Sends the shared isHttpFirst and isConcurrent flags as they stand when the event is
            // built.
            jSONObject.put("httpFirst", isHttpFirst)
            jSONObject.put("isConcurrent", isConcurrent)
            jSONObject.put("errMsg", errMsg)
            // isBackup selects between the backup and the normal APPDNS event id.
            postEvent(
                if (isBackup) "EVENT_NET_HTTP_BACKUP_APPDNS" else "EVENT_NET_HTTP_APPDNS",
                jSONObject
            )
        } catch (e: Exception) {
            TimerUtil.logger.error("postEventHttpRouter", e)
            // Unlike the other methods, a failure here is turned into an error event that carries
            // the same event id.
            postEventError(if (isBackup) "EVENT_NET_HTTP_BACKUP_APPDNS" else "EVENT_NET_HTTP_APPDNS", e.message)
        }
    }

    /**
     * 跟踪service组件整个生存周期
     */
    fun postEventSvcLife(isRDSEnable: Boolean) {
        try {
            val jSONObject = buildEventObject(null)
            // The isRDSEnable flag is sent under the key "connected".
            jSONObject.put("connected", isRDSEnable)
            postEvent("EVENT_NET_SVC_LIFE", jSONObject)
        } catch (e: Exception) {
            AppUtils2.logAndReport(
                TimerUtil.logger,
                "postEventTransStat",
                e,
                this,
                "EVENT_NET_SVC_LIFE"
            )
        }
    }

    /**
     * 解析NetIpData
     */
    fun parseNetIp(jsonString: String): StringHolder? {
        // Null or empty input returns null; any other input returns a holder, even when parsing
        // fails.
        var ipData: StringHolder? = null
        if (!StringUtils.isNullOrEmpty(jsonString)) {
            ipData = StringHolder()
            try {
                val obj = JSONObject(jsonString)
                // Only a reply with code 0 is accepted; any other code leaves the holder's value
                // unset.
                if (obj.has("code") && obj.getInt("code") == 0) {
                    if (obj.has("data")) {
                        val jsonData = obj.getJSONObject("data")
                        if (jsonData.has("ip")) {
                            ipData.value = jsonData.getString("ip")
                        }
                        if (jsonData.has("city")) {
                            val city: String = jsonData.getString("city")
                        }
                    }
                }
            } catch (e: JSONException) {
                // Malformed JSON is printed and ignored, and a holder without an ip is returned.
                e.printStackTrace()
            }
        }
        return ipData
    }
}
