/*
 * Keeps a set of long-lived socket connections open and moves tasks over them. makeSureConnected
 * starts exec in the shared scope, which opens connections through connect and runs one read-write
 * loop per connection; each loop pairs a reader, a writer and a heartbeat coroutine that end
 * together. Outgoing tasks enter through send into one channel shared by every writer, so each
 * task is written on whichever connection's writer takes it first. Received packets go to the task
 * manager, decrypted when the connection's address carries a key. The int state and statusSubject
 * report progress, and disconnect cancels everything and rebuilds the scope and channel for the
 * next attempt.
 */
package com.dorvinia.cylavik.quasafen2.service.stn

import com.dorvinia.cylavik.quasafen.util.ITRDStatUtils
import app.text.AppUtils2
import app.net.service.pool.ConnGuard
import app.net.service.pool.QuasaFenRecord
import app.quasafen.connect.LinkProfile
import app.quasafen.connect.NetConfigHolder
import app.quasafen.util.TimerUtil
import itlib.net.io.channel.codec.TaskHelper
import io.ktor.utils.io.ByteReadChannel
import io.ktor.utils.io.ByteWriteChannel
import io.reactivex.subjects.PublishSubject
import java.io.IOException
import java.nio.ByteBuffer
import java.util.ArrayList
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.toCollection
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.selects.select
import kotlin.coroutines.CoroutineContext
import org.json.JSONObject

/**
 * push/pull for longlink
 */

class LongLink(private val connConfig: NetConfigHolder,
               private val netHook: INetHook,
               private val taskManager: LongLinkListener,
               private val context: CoroutineContext) {

    /**
     * Replaced by disconnect after it is cancelled; the SupervisorJob keeps one failing child,
     * such as a handleBody call, from cancelling the rest.
     */
    var scope = CoroutineScope(context + SupervisorJob())

    /**
     * Rendezvous channel with no buffer: a send waits until some connection's writer receives it.
     * Shared by all writers and replaced on disconnect, where pending send coroutines are
     * cancelled with the old scope.
     */
    private var sendChannel: Channel<Pair<Task, ByteBuffer>> = Channel()
    /**
     * Counts exec runs; becomes the linkId and the first part of each loop id, e.g. third attempt,
     * second connection gives "3-1".
     */
    private var connectAttempts = 0
    private var paused = false
    /**
     * Refreshed in connect for each attempt and put into every report built by buildReportData.
     */
    private var transactionId = 0L

    /**
     * 0 idle, 1 connecting, 2 connected, 3 disconnected, 4 failed, as named in the setStatus
     * calls.
     */
    private val state = AtomicInteger(0)
    val connectTiming = LinkProfile()

    /**
     * Emits (status, reason) only for setStatus calls with needNotify true, so the final move to
     * Idle is not published.
     */
    val statusSubject = PublishSubject.create<Pair<Int, String>>()
    fun getState()
        = state.get()

    interface LongLinkListener

    /**
     * Synchronized so two callers cannot both pass the state check before it is set to 1.
     */
    @Synchronized
    fun makeSureConnected() {
        // Nothing to do while connecting or connected.
        val current = state.get()
        if (current == 1 || current == 2) return
        setStatus(1, "Connecting", true)
        // The completion handler runs when exec() returns, throws or is cancelled; exec returns
        // once every connection loop has ended.
        scope.launch {
            exec()
        }.invokeOnCompletion {
            // Status 3 is published, then the state quietly drops to 0 so the next
            // makeSureConnected call can connect again.
            setStatus(3, "Disconnected", true)
            setStatus(0, "Idle", false)
        }
    }

    /**
     * Queues the task for the writers; true once it is queued.
     */
    fun send(pair: Pair<Task, ByteBuffer>): Boolean {
        // Returns before the task is taken: the send suspends in its own coroutine until a writer
        // receives it, and is cancelled if disconnect cancels the scope first.
        scope.launch {
            sendChannel.send(pair)
        }
        return true
    }

    private suspend fun exec() {
        connectAttempts++
        connectTiming.start = TimerUtil.getElapsedTime()

        // Holds a 40000 wake lock while connecting, then shortens it to 1000 once connect returns.
        netHook.wakeLock(40000L)
        val connections = connect(connectTiming)
        netHook.wakeLock(1000L)

        // An empty list leaves state 4; the completion handler in makeSureConnected then moves it
        // to 3 and 0.
        if (connections.isEmpty()) {
            setStatus(4, "Failed", needNotify = true)
        } else {
            connectTiming.linkId = connectAttempts.toLong()
            connectTiming.host = connections[0].socket?.remoteAddress?.toString()
            // coroutineScope suspends exec until every connection job has finished, which keeps
            // makeSureConnected's completion handler from firing early.
            coroutineScope {
                connections.forEachIndexed {connIdx, conn ->
                    val socket = conn.socket
                    val peerKey = socket?.remoteAddress?.toString()

                    // Only the first connection changes status to 2; the others start their loops
                    // silently.
                    if (connIdx == 0) {
                        setStatus(2, "ConnectOK: ${peerKey}", needNotify = true)
                    }
                    val loopId = "${connectAttempts}-${connIdx}"
                    launch {
                        create1ConnJob(conn, loopId)
                    }
                }
            }
        }
    }

    private suspend fun create1ConnJob(conn: Connection, loopId: String) {
        val readChannel = conn.readChannel!!
        val writeChannel = conn.writeChannel!!

        try {
            // The address's cryptKey is the AES key for both directions; null sends and receives
            // bodies unencrypted.
            doReadWrite(loopId, conn.addr.cryptKey, readChannel, writeChannel)
        } catch (e: Exception) {
            TimerUtil.logger.debug("end of doReadWrite[$loopId]")
        } finally {
            // Runs on normal end, error and cancellation alike, so the connection is closed and
            // reported whenever its job ends.
            reportDisconnect(this, false, buildReportData(), conn)
        }
    }

    /**
     * 链接
     */
    suspend fun connect(lprofile: LinkProfile): List<Connection> {
        lprofile.connectStart = TimerUtil.getElapsedTime()

        // Pool size, clamped to 2..10 below: 2 when isHttpFirst, else the configured tcp count or
        // 5 if none; a count of 12 becomes 10 and a count of 1 becomes 2.
        val poolSize = if (connConfig.isHttpFirst) {
            2
        } else {
            NetConfigHolder.allNetConf.serverConfig.tcp?.count ?: 5
        }
        TimerUtil.logger.debug("createSocketEngine TcpFirst = {} poolSize ={}", connConfig.isTcpFirst,
            10.coerceAtMost(2.coerceAtLeast(poolSize)))
        ConnGuard.reset(10.coerceAtMost(2.coerceAtLeast(poolSize)))
        transactionId = TaskHelper.newTransactionId()

        // Get connections
        val connector = ITConnector(scope.coroutineContext, connConfig, buildReportData())
        val connections = ArrayList<Connection>()
        // Collects the connector's flow until it completes, so connect returns only after the
        // connector stops emitting.
        connector.startConnect().toCollection(connections)
        return connections
    }

    private suspend fun readAndDecode(peerKey: String, noopBody: ByteArray?, readChannel: ByteReadChannel): Int {
        val packet = TaskHelper.readPacket(readChannel)

        val taskInfo = (taskManager as LongLinkTaskManager).findTask(packet.taskId)
        // A packet whose taskId is unknown is still dispatched below; only the timing stats are
        // skipped.
        if (taskInfo != null) {
            taskInfo.currentStats.recvSize = packet.size.toLong()
            taskInfo.currentStats.recvTime = TimerUtil.getElapsedTime()
            TimerUtil.logger.debug("taskId={};cmdId={}, cachedSize={}, totalSize={}", packet.taskId, packet.cmdId, packet.size, packet.size)
        } else {
            TimerUtil.logger.info("not found taskId={};cmdId={} cachedSize={}, totalSize={}", packet.taskId, packet.cmdId, packet.size, packet.size)
        }

        // Handle packet.
        TimerUtil.logger.info("LongLink.doRead[$peerKey]: taskId={};cmdId={}, length={}, decode ok", packet.taskId, packet.cmdId, packet.size)
        // Heartbeat replies are dropped here; other bodies are handled in a separate coroutine in
        // the link scope, so the reader goes straight back to the next packet.
        if (packet.cmdId != netHook.longlink_noop_cmdid()) {
            scope.launch {
                handleBody(noopBody, packet)
            }
        }

        return packet.size
    }

    private suspend fun handleBody(noopBody: ByteArray?, packet: QuasaFenRecord) {
        val decoded = if (noopBody != null) {
            // Mode 2 here and mode 1 in writeTask are the opposite directions of the same key,
            // applied over the whole body.
            TimerUtil.aesEcb(2, noopBody, packet.body, 0, packet.body.size)
        } else {
            packet.body
        }

        (taskManager as LongLinkTaskManager).onRecvData(packet.taskId, packet.cmdId, decoded)
    }

    private suspend fun writeTask(peerKey: String, noopBody: ByteArray?, writeChannel: ByteWriteChannel, pair: Pair<Task, ByteBuffer>): Int {
        val task = pair.first
        val buf = pair.second

        val data = if (noopBody != null) {
            // Only buf.remaining() bytes from array index 0 are encrypted, so the buffer is
            // expected to start at position 0 of its backing array.
            TimerUtil.aesEcb(1, noopBody, buf.array(), 0, buf.remaining())
        } else {
            buf.array()
        }

        val packet = QuasaFenRecord(task.taskId, task.cmdId, data)

        val taskInfo = (taskManager as LongLinkTaskManager).findTask(task.taskId)
        if (taskInfo != null) {
            // receiveCost keeps the first send, which starts the read-write timeout; sendCost is
            // updated on every send.
            if (taskInfo.currentStats.receiveCost == 0L) {
                taskInfo.currentStats.receiveCost = TimerUtil.getElapsedTime()
            }
            taskInfo.currentStats.sendCost = TimerUtil.getElapsedTime()
            TimerUtil.logger.debug("taskId={};cmdId={}, startSendTime={}", taskInfo.task.taskId, taskInfo.task.cmdId, taskInfo.currentStats.sendCost)
        }

        TaskHelper.writePacket(writeChannel, packet)
        TimerUtil.logger.debug("LongLink.doWrite[$peerKey]: taskId=${task.taskId};cmdId=${task.cmdId}, data size=${packet.size}")
        return packet.size
    }

    private suspend fun doReadWrite(peerKey: String, noopBody: ByteArray?, readChannel: ByteReadChannel, writeChannel: ByteWriteChannel) {
        coroutineScope {
            // heartbeat requests go through their own channel
            val pingChannel = Channel<Pair<Task, ByteBuffer>>()
            // Deadline for the next ping, shared with the heartbeat: starts 180000 ahead and moves
            // forward on each sendChannel task, so pings go out only after an idle stretch.
            var lastSendTime = TimerUtil.getElapsedTime() + 180000L
            // Shared stop flag: whichever of the three coroutines ends first sets it, and the
            // others leave their loops at their next check.
            var isExit = false

            // keep reading
            launch {
                TimerUtil.logger.debug("coro: enter reader[$peerKey]=$this")
                try {
                    while (isActive && !isExit) {
                        readAndDecode(peerKey, noopBody, readChannel)
                    }
                } catch (e: Exception) {
                    TimerUtil.logger.debug("reader error: [$peerKey] $e")
                } finally {
                    TimerUtil.logger.debug("coro: exit reader[$peerKey]=$this")
                    isExit = true
                    // Cancelling pingChannel makes a writer waiting in select, or a heartbeat
                    // waiting in send, fail instead of waiting for traffic that will not come.
                    pingChannel.cancel()
                }
            }

            // loop send message
            launch {
                TimerUtil.logger.debug("coro: enter writer[$peerKey]=$this")
                try {
                    while (isActive && !isExit) {
                        select<Unit> {
                            sendChannel.onReceive { pair ->
                                lastSendTime = TimerUtil.getElapsedTime() + 180000L
                                writeTask(peerKey, noopBody, writeChannel, pair)
                            }
                            // Pings do not move lastSendTime here; the heartbeat already moved it
                            // before queueing.
                            pingChannel.onReceive { pair ->
                                writeTask(peerKey, noopBody, writeChannel, pair)
                            }
                        }
                    }
                } finally {
                    TimerUtil.logger.debug("coro: exit writer[$peerKey]=$this")
                    isExit = true
                }
            }

            // Heart beat
            launch {
                TimerUtil.logger.debug("coro: enter heart[$peerKey]=$this")
                try {
                    while (isActive && !isExit) {
                        delay(3000L)
                        val now = TimerUtil.getElapsedTime()
                        // Checked every 3000; more than one check interval plus 1000 past the
                        // deadline ends the connection, e.g. deadline 180000, woken at 184500
                        // throws, woken at 182500 sends a ping.
                        if (now >= lastSendTime + 3000L + 1000) {
                            // This exception ends the coroutineScope, cancelling reader and
                            // writer, and reaches create1ConnJob's catch.
                            throw IOException("TargetSdk26 hangup heartbeat!")
                        }
                        if (now >= lastSendTime) {
                            lastSendTime = now + 180000
                            // send heart beat request
                            val noopCmdId = netHook.longlink_noop_cmdid()
                            val pingRequest = netHook.longlink_noop_req_body()
                            val task = Task(2, noopCmdId, "", null)
                            task.cmdId = noopCmdId
                            // Marked sendOnly and given an empty buffer when the hook supplies no
                            // ping body.
                            task.sendOnly = true
                            pingChannel.send(Pair(task, pingRequest ?: TimerUtil.emptyBuffer))
                        }
                    }
                } finally {
                    TimerUtil.logger.debug("coro: exit heart[$peerKey]=$this")
                    isExit = true
                    pingChannel.cancel()
                }
            }
        }
    }

    private fun buildReportData(): JSONObject {
        val reportData = JSONObject()
        // A failed put is logged and the object is returned without the id.
        try {
            reportData.put("transactionId", transactionId)
        } catch (e: Exception) {
            TimerUtil.logger.error("buildTransactionReportData", e)
        }
        return reportData
    }

    /**
     * 断开
     */
    fun disconnect(from: Int) {
        // Ignored while a connection attempt is in progress (state 1).
        if (state.get() == 1) return

        TimerUtil.logger.debug("disconnect, reason={}", from)

        connectTiming.start = -1

        // Cancelling the scope cancels exec, every loop, pending send coroutines and body
        // handlers; a running exec then moves the state to 3 and 0 through makeSureConnected's
        // completion handler.
        scope.cancel()
        sendChannel.cancel()
        // Fresh scope and channel so later makeSureConnected and send calls work after the old
        // ones are cancelled.
        scope = CoroutineScope(context + SupervisorJob())
        sendChannel = Channel()
    }

    fun setStatus(status: Int, reason: String, needNotify: Boolean) {
        // Set before notifying, so a subscriber reading getState sees the new value.
        state.set(status)
        if (needNotify) {
            statusSubject.onNext(Pair(status, reason))
        }
    }

    companion object {
        /**
         * 关闭tcp链接并上报断开事件
         * @param link 所属长链接
         * @param needNotify true 表示主动断开，false 表示出错断开
         * @param reportData 上报用的数据
         * @param connection 关闭的连接
         */
        private fun reportDisconnect(link: LongLink, needNotify: Boolean, reportData: JSONObject, connection: Connection) {
            // Counts this connection out of ConnGuard before building the disconnect event.
            connection.close()
            ConnGuard.adjustActive(false)
            val addr = connection.addr
            TimerUtil.logger.debug("Close engine, address = {}", addr)
            // cost is the time since the connection started, in TimerUtil elapsed-time units.
            val connectedTime = TimerUtil.getElapsedTime() - connection.connectStartTime

            val ritd = ITRDStatUtils
            val hostType = addr.transport
            val ip = addr.addr.hostAddress
            val port = addr.port
            val pver = addr.version
            val cost = connectedTime
            // needNotify picks the reason, active disconnect when true and error disconnect when
            // false; create1ConnJob always passes false.
            val reason = if (needNotify) "主动断开" else "出错断开"
            try {
                val event = ritd.buildEventObject(reportData)
                event.put("hostType", hostType)
                event.put("host", ip)
                event.put("port", port)
                event.put("pver", pver)
                event.put("cost", cost)
                event.put("reason", reason)
                ritd.postEvent("EVENT_NET_TCP_APPSERVER_DISCONN", event)
            } catch (e: Exception) {
                AppUtils2.logAndReport(TimerUtil.logger, "postEventProxyDisconn", e, ritd, "EVENT_NET_TCP_APPSERVER_DISCONN")
            }
            // When the active count equals the pool size set in connect, the whole link is
            // disconnected with reason code 10000.
            if (ConnGuard.activeCount.get() == ConnGuard.poolSize) {
                link.disconnect(10000)
            }
        }
    }
}
