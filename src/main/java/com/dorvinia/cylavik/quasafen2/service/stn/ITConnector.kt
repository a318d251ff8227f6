/*
 * Opens TCP connections for a connection round and reports statistics about each step.
 * startConnect resets the round state, then wraps connectWithLoops in a ConnectionCollector and
 * runs onConnAllFinish when the flow ends. queryHttpRouter and queryTcpRouter turn router hosts
 * into flows of address arrays: hosts are queried concurrently with staggered delays, and failures
 * go to a handler. getConnection opens one socket and posts a per-address event, while
 * reportEndStat derives the round's result code. The fields connected, startTime and hcCache are
 * shared by these methods, and startTime must be set by startConnect before connectSocketResult
 * measures cost.
 */
package com.dorvinia.cylavik.quasafen2.service.stn

import com.dorvinia.cylavik.quasafen.services.coreservices.connpool.InAddress
import com.dorvinia.cylavik.quasafen.util.ITRDStatUtils
import com.dorvinia.cylavik.quasafen.util.NetStateUtils
import com.dorvinia.cylavik.quasafen2.utils.NetContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flatMapConcat
import kotlinx.coroutines.flow.flatMapMerge
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.withIndex
import kotlinx.coroutines.launch
import org.json.JSONObject
import platform.base.app.config.server.router.tcp.RouterConstants
import app.quasafen.connect.ConnectRetryCollector
import app.quasafen.connect.ConnectionCollector
import app.quasafen.connect.NetConfigHolder
import app.quasafen.util.TimerUtil
import app.text.AppUtils2
import app.util.AppContext
import app.util.NetworkUtils
import java.io.IOException
import java.util.Arrays
import java.util.concurrent.CancellationException
import java.util.concurrent.ConcurrentSkipListSet
import java.util.concurrent.atomic.AtomicInteger
import kotlin.coroutines.CoroutineContext

/**
 * TCP连接器
 */
class ITConnector(
    val coroutineContext: CoroutineContext,
    var config: NetConfigHolder,
    var statParams: JSONObject
) {

    /**
     * Read and written from different coroutines, so it is volatile; startConnect resets it to
     * false for each round.
     */
    @Volatile
    var connected = false
    /**
     * Set by startConnect; if connectSocketResult runs before any round has started, it is still
     * 0, and the cost becomes the whole elapsed time.
     */
    var startTime: Long = 0
    /**
     * Copied unchanged into the end-of-round event; nothing here changes it from 0.
     */
    var hcCache: Int = 0

    /**
     * 发送socket连接的执行结果
     *
     * @param result 连接上返回 1
     */
    fun connectSocketResult(connectionId: Int, result: Int) {
        // The cost is measured before launching, so time spent waiting on the ping inside
        // reportEndStat is not counted.
        val cost = TimerUtil.getElapsedTime() - startTime
        // Launched on NetContext so the caller does not wait for the network check or the event
        // post.
        NetContext.launch {
            reportEndStat(connectionId, result, cost)
        }
    }

    suspend fun reportEndStat(connectionId: Int, result: Int, cost: Long): Int {
        // 上报连接结束事件
        val rcode: Int
        // The code is chosen in order: success gives 0, no network gives 1001, otherwise the ping
        // decides. For example, with result 0, the network up and the ping answered, the code is
        // 1002 and a bad-network event is also posted.
        if (result == 1) {
            // 连接成功的情况
            rcode = 0
        } else if (!NetworkUtils.isNetworkAvailable(AppContext.context)) {
            // 无网络情况
            rcode = 1001
        } else {
            // 连接失败，使用ping百度来确定公网状态
            val available = NetStateUtils.ping("www.baidu.com", 3000)
            rcode = if (available) 1002 else 1
            if (available) {
                ITRDStatUtils.postEvent("EVENT_NET_BADNETWORK", statParams)
            }
        }

        // A failure while building or posting the event is logged and reported, not thrown, and
        // the code computed above is still returned.
        try {
            val eventParams = ITRDStatUtils.buildEventObject(statParams)
            eventParams.put("hcCache", hcCache)
            eventParams.put("dnsCache", 0)
            eventParams.put("cost", cost)
            eventParams.put("conType", connectionId)
            // The signal strength is only attached when the round did not succeed.
            if (rcode != 0) {
                eventParams.put("dbm", NetStateUtils.getMobileDbm())
            }
            // Only the posted value is normalized; the method returns the raw code.
            eventParams.put("rcode", ITRDStatUtils.normalizeStatusCode(rcode))
            eventParams.put("httpFirst", ITRDStatUtils.isHttpFirst)
            eventParams.put("isConcurrentDNS", ITRDStatUtils.isConcurrentDNS)
            eventParams.put("isConcurrent", ITRDStatUtils.isConcurrent)
            ITRDStatUtils.postEvent("EVENT_NET_TRANS_END_STAT", eventParams)
        } catch (e: Exception) {
            AppUtils2.logAndReport(TimerUtil.logger, "postEventTransStat", e, ITRDStatUtils, "EVENT_NET_TRANS_END_STAT")
        }

        return rcode
    }

    /**
     * The socket timeout is the router timeout multiplied by connections, so timeoutMs 5000 with
     * connections 2 gives 10000.
     */
    suspend fun getConnection(connections: Long, firstAddress: InAddress): Connection {
        val addr = firstAddress
        TimerUtil.logger.debug("getConnection just init, addr={}", addr)

        val connection = Connection(addr, config.tcpRouter.timeoutMs * connections)
        // On cancellation or an IO failure the connection is closed but still returned, so callers
        // get a Connection either way and must check its state themselves.
        try {
            connection.connSocket()
        } catch (e: CancellationException) {
            TimerUtil.logger.debug("connect cancel, addr=$addr")
            connection.close()
        } catch (e: IOException) {
            TimerUtil.logger.error("connect error, addr=$addr!", e)
            // Stores the exception text on the address; it is sent below as errMsg.
            addr.remark = e.toString()
            connection.close()
        }

        // 上报连接状态
        val connCost = (TimerUtil.getElapsedTime() - connection.connectStartTime)
        val host = addr.addr.hostAddress

        // Type 1 addresses post a channel event that carries host type, version and expireTime;
        // every other type posts the shorter APPDNS event, which includes the concurrency flags.
        if (addr.type == 1) {

            val hostType = addr.hostType
            val port = addr.port
            val ver = addr.version
            val timeout = addr.timeoutMs
            val expireTime = addr.expireTime
            val remark = addr.remark

            try {
                val eventParams = ITRDStatUtils.buildEventObject(statParams)
                eventParams.put("hostType", hostType)
                eventParams.put("host", host)
                eventParams.put("port", port)
                eventParams.put("pver", ver)
                eventParams.put("cost", connCost)
                eventParams.put("rcode", ITRDStatUtils.normalizeStatusCode(timeout))
                eventParams.put("connectionId", expireTime)
                eventParams.put("errMsg", remark)

                ITRDStatUtils.postEvent("EVENT_NET_TCP_CHANNEL_REGIST", eventParams)
            } catch (e: Exception) {
                AppUtils2.logAndReport(TimerUtil.logger, "postEventProxyReg", e, ITRDStatUtils, "EVENT_NET_TCP_CHANNEL_REGIST")
            }

        } else {
            val port = addr.port
            val timeout = addr.timeoutMs
            val remark = addr.remark
            try {
                val eventParams = ITRDStatUtils.buildEventObject(statParams)
                eventParams.put("host", host)
                eventParams.put("port", port)

                eventParams.put("cost", connCost)
                eventParams.put("rcode", ITRDStatUtils.normalizeStatusCode(timeout))
                eventParams.put("errMsg", remark)
                eventParams.put("httpFirst", ITRDStatUtils.isHttpFirst)
                eventParams.put("isConcurrent", ITRDStatUtils.isConcurrent)

                ITRDStatUtils.postEvent("EVENT_NET_TCP_APPDNS", eventParams)
            } catch (e: Exception) {
                AppUtils2.logAndReport(TimerUtil.logger, "postEventTcpRouter", e, ITRDStatUtils, "EVENT_NET_TCP_APPDNS")
            }

        }

        // Returned whether the socket opened or was closed above.
        return connection
    }

    /**
     * 查询接入服务器地址
     */
    fun queryHttpRouter(httpRouter: Array<String>, retry: Boolean): Flow<Array<InAddress>> {
        TimerUtil.logger.debug("queryHttpRouter just init, hosts={}", Arrays.toString(httpRouter))
        // The counter is shared by the mapper and the error handler, so a retry decision can see
        // how many queries were made.
        val attempts = AtomicInteger(0)
        val mapper = QueryHttpRouterMapper(this, attempts, retry)
        val onError = QueryHttpRouterRetry(attempts, retry, httpRouter)
        // Each host keeps its index, which queryHttpRouterDelay uses to stagger the start. The
        // queries run concurrently through flatMapMerge, and any exception goes to onError
        // together with the collector, so it can still emit.
        return httpRouter.asFlow()
                .withIndex()
                .onEach { queryHttpRouterDelay(it) }
                .flatMapMerge { mapper(it) }
                .catch { onError(this, it) }
    }

    /**
     * 查询TCP路由接口，这是一个非挂起函数
     */
    fun queryTcpRouter(): Flow<Array<InAddress>> {

        val config = this.config.tcpRouter
        TimerUtil.logger.debug("queryTcpRouter just init, hosts = {}", Arrays.toString(config.hosts))

        // A per-call set that TcpRouterCollector uses to skip routers it has already seen.
        val addresses = ConcurrentSkipListSet<InAddress>()
        val log = QueryTcpRouterLog()
        val stagger = QueryTcpRouterDelay()
        val query = ITConnectorTcpRouterEntry(this)
        val onError = QueryTcpRouterHandler(config)

        // The resolved router addresses (type 2) are each asked for the access addresses.
        val routers = InAddress.resolveDNSMul(config.hosts, config.ports, statParams)
                .flatMapMerge { log(it) }
        // Each new router is indexed, delayed by stagger and queried concurrently, and errors go
        // to QueryTcpRouterHandler.
        return TcpRouterCollector(routers, this, addresses)
                .withIndex()
                .onEach { stagger(it) }
                .flatMapMerge { query(it) }
                .catch { onError(this, it) }
    }

    /**
     * Arrays are flattened in order. An address passes only if it has the given type and is new to
     * the set. Because the add happens before the size check, an address that brings the set to 12
     * is dropped; from an empty set, at most 11 pass. Each one then waits by batch: if batchSize
     * were 3, index 7 gives 7 / 3 * 4000 = 8000 ms.
     */
    fun connect1Loop(routers: Flow<Array<InAddress>>, type: Int, addresses: MutableSet<InAddress>): Flow<IndexedValue<InAddress>> {
        return routers
                .flatMapConcat { it.asFlow() }
                .filter { addMatchingAddress(it, type, addresses) }
                .filter { addresses.size < 12 }
                .withIndex()
                // 按批次错开连接时间
                .onEach { delay(it.index / RouterConstants.batchSize * 4000L) }
    }

    // 只接收指定类型且尚未出现过的地址
    fun addMatchingAddress(address: InAddress, type: Int, addresses: MutableSet<InAddress>): Boolean {
        // Because of short-circuiting, add is only tried for matching types, so addresses of other
        // types never enter the set.
        return address.type == type && addresses.add(address)
    }

    /**
     * Connections run on the connector's context.
     */
    val connectContext: CoroutineContext
        get() = coroutineContext

    /**
     * Connects to the candidate addresses of one round and emits each connection whose probe
     * passed. When the round is over the result is reported and the addresses tried are cached in
     * the pool.
     */
    fun startConnect(): Flow<Connection> {
        // Set anew for each round so the connection cost is measured from this call.
        startTime = TimerUtil.getElapsedTime()
        connected = false
        val tcpFirst = config.isTcpFirst
        // A global flag, the opposite of tcpFirst; the stat events in this class read it.
        ITRDStatUtils.isHttpFirst = !tcpFirst
        // Runs on its own, without blocking the return of the flow.
        NetContext.launch { reportStatsOnConnect() }
        // A new set for each round, shared by ConnectionCollector and onConnAllFinish.
        val addressSet = ConcurrentSkipListSet<InAddress>()
        return flow<Connection> {
            // Nothing connects until the flow is collected. onCompletion runs after a normal end,
            // an error or a cancellation.
            emitAll(ConnectionCollector(connectWithLoops(1, tcpFirst, addressSet), this@ITConnector, addressSet))
        }.onCompletion { onConnAllFinish(addressSet) }
    }

    fun connect1Loop1(): suspend (Array<InAddress>) -> Flow<InAddress> = { it.asFlow() }

    /**
     * The same 12-entry limit as connect1Loop, but this check never adds to the set.
     */
    fun connect1Loop3(addresses: Set<InAddress>): suspend (InAddress) -> Boolean = { addresses.size < 12 }

    // 按批次错开连接时间
    fun connect1Loop4(): suspend (IndexedValue<InAddress>) -> Unit =
        { delay(it.index / RouterConstants.batchSize * 4000L) }

    /**
     * The addresses of [flow] that are routers (type 2) not seen before in [addresses].
     */
    class TcpRouterCollector(
        private val flow: Flow<InAddress>,
        val connector: ITConnector,
        val addresses: MutableSet<InAddress>
    ) : Flow<InAddress> {
        /**
         * ConnectRetryCollector takes a FlowCollector<Any?>, so the downstream collector is cast.
         * Values it emits are not checked against InAddress.
         */
        @Suppress("UNCHECKED_CAST")
        override suspend fun collect(collector: FlowCollector<InAddress>) {
            // Every upstream address goes through ConnectRetryCollector, which is given this
            // instance and so can reach both connector and addresses.
            flow.collect(ConnectRetryCollector(collector as FlowCollector<Any?>, this))
        }
    }
}
