/*
 * Acts as the service-side binder stub that turns client requests into network tasks and routes
 * the scheduler's callbacks back to the client that asked. send builds a Task from a Bundle,
 * stores the caller's TaskWrapper under the task id and starts the task on TaskScheduler. req2Buf
 * and buf2Resp then pull request bytes from that wrapper and push response bytes to it, and
 * onTaskEnd removes the wrapper and reports the final status. Registered NetNotify listeners
 * receive auth requests, pushes and network state, and any listener whose call throws is dropped.
 * authState and its 70-second timer on the "quasafen-m" looper decide when checkAuthed asks a
 * listener to authenticate again.
 */
package com.dorvinia.cylavik.quasafen2.service

import android.content.Context
import android.net.ConnectivityManager
import android.os.Binder
import android.os.Bundle
import android.os.HandlerThread
import android.os.Looper
import android.os.RemoteException
import app.quasafen.remote.NetNotify
import app.quasafen.remote.NetService
import app.quasafen.remote.TaskWrapper
import app.quasafen.connect.NetworkState
import app.quasafen.connect.CrashHandler
import app.quasafen.connect.NetConfigHolder
import app.quasafen.connect.TaskScheduler
import app.quasafen.connect.NetQualityMonitor
import app.quasafen.connect.TaskTimer
import app.quasafen.connect.WakeLockHolder
import app.quasafen.util.TimerUtil
import app.net.service.pool.ConnGuard
import app.net.service.pool.QuasaFenRecord
import app.util.StringUtils
import app.appconfig.AppConfig
import com.google.common.util.concurrent.RateLimiter
import com.google.gson.Gson
import com.dorvinia.cylavik.quasafen.model.NetTypeConf
import com.dorvinia.cylavik.quasafen.model.ServerConfig
import com.dorvinia.cylavik.quasafen.util.ITRDStatUtils
import com.dorvinia.cylavik.quasafen2.service.stn.INetHook
import com.dorvinia.cylavik.quasafen2.service.stn.LongLinkTaskManager
import com.dorvinia.cylavik.quasafen2.service.stn.NetCoreInit
import com.dorvinia.cylavik.quasafen2.service.stn.Task
import com.dorvinia.cylavik.quasafen2.service.stn.ZombieTaskManager
import com.dorvinia.cylavik.rds.RdsAgentFactory
import app.nativelib.AtgenNative
import io.reactivex.disposables.Disposable
import io.reactivex.internal.disposables.DisposableHelper
import java.io.OutputStream
import java.nio.ByteBuffer
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.atomic.AtomicInteger
import kotlin.Pair

class QuasaFenSvcStub(
    private var context: Context
) : NetService.NetServiceStub(),
    INetHook {
    companion object {
        var logEnabled = false

        /**
         * Set once QuasaFenSvcNative.init has put the config and the TCP router in place.
         */
        @Volatile
        var initialized = false
    }

    /**
     * Starts as an already disposed Disposable, so the first authReset(1) can dispose it without a
     * null check.
     */
    private var authTimer: Disposable = DisposableHelper.DISPOSED
    /**
     * 0 means no auth is held or running, so checkAuthed may start one; 1 means a doAuth call is
     * running or has succeeded; setNetMode may store any other value.
     */
    private val authState = AtomicInteger(0)
    /**
     * Keyed by task id. send fills it, req2Buf and buf2Resp read it, and onTaskEnd, a failed
     * buf2Resp and reset remove entries. A missing entry makes those callbacks return an error
     * code.
     */
    private val taskWrappers = ConcurrentHashMap<Int, TaskWrapper>()
    /**
     * Copy-on-write, so the callbacks can iterate while other calls register or unregister.
     * Failing listeners are collected during the loop and removed after it.
     */
    private val listeners = CopyOnWriteArraySet<NetNotify>()
    private val netCore: TaskScheduler
    private val looper: Looper
    /**
     * Created at 1 permit per second, then raised to 32, the same foreground rate that
     * setPushEnabled(true) sets.
     */
    private val mFreqLimiter: RateLimiter = RateLimiter.create(1.0).apply {
        rate = 32.0
    }
    /**
     * 327680 permits per second equals the 320 * 1024 that setPushEnabled(true) sets;
     * avalancheCheck takes one permit per unit of size.
     */
    private val mFlowLimiter: RateLimiter = RateLimiter.create(1.0).apply {
        rate = 327680.0
    }
    private val wakeLock: WakeLockHolder
    private val netConfManager: NetConfigHolder

    /**
     * Order matters here: dynamicTimeout must be assigned before LongLinkTaskManager is built,
     * because the manager receives TaskScheduler.dynamicTimeout as an argument.
     */
    init {
        val thread = HandlerThread("quasafen-m")
        thread.start()
        looper = thread.looper
        wakeLock = WakeLockHolder(context)
        netConfManager = NetConfigHolder
        netCore = TaskScheduler
        // Replaces the default uncaught-exception handler for every thread in the process, not
        // only for this looper.
        Thread.setDefaultUncaughtExceptionHandler(CrashHandler.INSTANCE)
        TaskScheduler.netHook = this
        TaskScheduler.dynamicTimeout = NetQualityMonitor(this)
        // The long-link and zombie managers share the "quasafen-m" looper with the auth timer.
        TaskScheduler.longLinkManager = LongLinkTaskManager(looper, netConfManager, NetworkState, TaskScheduler.dynamicTimeout, this, netCore)
        TaskScheduler.zombieManager = ZombieTaskManager(looper, netCore)
        // NetCoreInit sees every status change of the long link.
        TaskScheduler.longLinkManager.longLink.statusSubject.subscribe(
            NetCoreInit(netCore)
        )
        QuasaFenRecord.sequence = netConfManager.allNetConf.appId
        // "version" is parsed as an Int and narrowed to a Byte, so "300" becomes 44, and a
        // non-numeric value throws NumberFormatException out of the constructor. "appToken" goes
        // to setToken with an empty second argument. Every other key is stored as a plain
        // key/value pair.
        netConfManager.allNetConf.channelReg.forEach { (k, v) ->
            when (k) {
                "version" -> {
                    QuasaFenRecord.defaultVersion = v.toInt().toByte()
                }
                "appToken" -> {
                    AtgenNative.setToken(context, "", v)
                }
                else -> {
                    AtgenNative.setValue(context, k, v)
                }
            }
        }
    }

    /**
     * Listeners are tried in order, and the loop only continues while the compare-and-set from 0
     * to 1 succeeds. If auth is already held, no listener is called and the result is (1, 1). A
     * successful doAuth arms the timer and stops the loop. A failing listener puts the state back
     * to 0, is queued for removal, and the next listener is tried. (0, 0) therefore means there
     * were no listeners or every one failed.
     */
    override fun checkAuthed(): Pair<Int, Int> {
        val beforeState = authState.get()
        val it = listeners.iterator()
        val retry = mutableListOf<NetNotify>()
        while (it.hasNext() && authState.compareAndSet(0, 1)) {
            val listener = it.next()
            TimerUtil.logger.debug("Auth start!!")
            try {
                listener.doAuth()
                authReset(1)
                break
            } catch (e: RemoteException) {
                authState.set(0)
                retry.add(listener)
                TimerUtil.logger.warn("doAuth error!", e)
            } catch (e: RuntimeException) {
                authState.set(0)
                retry.add(listener)
                TimerUtil.logger.warn("doAuth error!", e)
            }
        }
        listeners.removeAll(retry)
        val afterState = authState.get()
        TimerUtil.logger.info(
            "checkAuthed status: {}->{}",
            beforeState,
            afterState
        )
        return Pair(beforeState, afterState)
    }

    /**
     * The first listener that returns true consumes the push, and later listeners never see it.
     * Listeners that throw are removed, and the push moves on to the next one.
     */
    override fun onPush(taskId: Int, cmdId: Int, data: ByteArray?) {
        val it = listeners.iterator()
        var consume = false
        val removeList = mutableListOf<NetNotify>()
        while (it.hasNext() && !consume) {
            val listener = it.next()
            try {
                consume = listener.onPush(taskId, cmdId, data)
            } catch (e: RemoteException) {
                removeList.add(listener)
                TimerUtil.logger.error(
                    "onPush error!taskId=$taskId;cmdId=$cmdId",
                    e
                )
            } catch (e: RuntimeException) {
                removeList.add(listener)
                TimerUtil.logger.error(
                    "onPush error!taskId=$taskId;cmdId=$cmdId",
                    e
                )
            }
        }
        listeners.removeAll(removeList)
    }

    override fun onRecv(taskId: Int, cmdId: Int, cachedSize: Int, packageSize: Int) {}

    override fun onResponse(errorType: Int, errorCode: Int, taskId: Int, cmdId: Int, body: ByteBuffer?) {}

    /**
     * Bundle defaults are long link on, short link off, total timeout 60000, priority 3 and retry
     * count 2. Both links select channel 3, short only selects 1 and long only selects 2. With
     * neither, a RemoteException is thrown before any wrapper is stored.
     */
    override fun send(wrapper: TaskWrapper, args: Bundle): Int {
        val task = Task(2, 0, "", null).apply {
            val cgiPath = args.getString("cgiPath", "")
            val shortSupport = args.getBoolean("shortSupport", false)
            val longSupport = args.getBoolean("longSupport", true)
            val cmdId = args.getInt("cmdId", -1)
            val serverTimeout = args.getInt("serverTimeout", 0)
            val totalTimeout = args.getInt("totalTimeout", 60 * 1000)
            val priority = args.getInt("priority", 3)
            val retryCount = args.getInt("retryCount", 2)
            val sendOnly = args.getBoolean("sendOnly", false)
            val needAuth = args.getBoolean("needAuth", false)
            val networkStatusSensitive =
                args.getBoolean("networkStatusSensitive", false)
            val limitFlow = args.getBoolean("limitFlow", true)
            val limitFreq = args.getBoolean("limitFreq", true)
            this.cgi = cgiPath
            if (shortSupport && longSupport) {
                channelSelect = 3
            } else if (shortSupport) {
                channelSelect = 1
            } else if (longSupport) {
                channelSelect = 2
            } else {
                TimerUtil.logger.warn("NSS.send: invalid channel strategy")
                throw RemoteException("Invalid Channel Strategy")
            }
            // A cmdId of -1 means the key was absent, and the Task keeps the cmdId from its
            // constructor.
            if (cmdId != -1) this.cmdId = cmdId
            this.serverProcessCost = serverTimeout
            this.totalTimeout = totalTimeout
            this.priority = priority
            this.retryCount = retryCount
            this.sendOnly = sendOnly
            this.needAuthed = needAuth
            this.networkStatusSensitive = networkStatusSensitive
            this.limitFlow = limitFlow
            this.limitFrequency = limitFreq
        }
        // The wrapper is stored before startTask, so req2Buf and buf2Resp calls made during the
        // start can find it.
        taskWrappers[task.taskId] = wrapper
        netCore.startTask(task)
        // A task counts as started if its id sits in the pending list, the long-link queue or the
        // zombie queue. This only picks the log line; the id is returned either way.
        val result = false ||
                (task.taskId in TaskScheduler.pendingTasks.map { it.taskId }) ||
                (task.taskId in TaskScheduler.longLinkManager.taskQueue.map { it.task.taskId }) ||
                (task.taskId in TaskScheduler.zombieManager.queue.map { it.task.taskId })
        if (result) {
            TimerUtil.logger.info(
                "NSS.send: taskId={};cmdId={} start task ok!",
                task.taskId,
                task.cmdId
            )
        } else {
            TimerUtil.logger.warn(
                "NSS.send: taskId={};cmdId={} start task fail!",
                task.taskId,
                task.cmdId
            )
        }
        return task.taskId
    }

    /**
     * Unlike onPush, every listener is called, and the ones that throw are removed afterwards.
     */
    override fun onNetState(state: Int, msg: String) {
        val it = listeners.iterator()
        val removeList = mutableListOf<NetNotify>()
        while (it.hasNext()) {
            val listener = it.next()
            try {
                listener.onNetState(state, msg)
            } catch (e: RemoteException) {
                removeList.add(listener)
                TimerUtil.logger.warn("onNetState error!", e)
            } catch (e: RuntimeException) {
                removeList.add(listener)
                TimerUtil.logger.warn("onNetState error!", e)
            }
        }
        listeners.removeAll(removeList)
    }

    /**
     * The ConnGuard flag and state are set to 1 on every call. The scheduler only acts when the
     * value changes: disabling resets the core, while enabling dispatches the tasks queued while
     * disabled, clears that queue and signals a network change.
     */
    override fun activateNet(enabled: Boolean) {
        TimerUtil.logger.info("NSS.activateNet[{}]: {}", Binder.getCallingPid(), enabled)
        ConnGuard.connFlag.getAndSet(1)
        ConnGuard.connState = 1
        TimerUtil.logger.debug(
            "enableNet=$enabled"
        )
        if (enabled != TaskScheduler.enabled) {
            TaskScheduler.enabled = enabled
            if (!enabled) {
                netCore.reset()
            } else {
                TaskScheduler.pendingTasks.forEach { netCore.dispatchTask(it) }
                TaskScheduler.pendingTasks.clear()
                netCore.onNetworkChanged(true)
            }
        }
    }

    /**
     * Stores mode as the auth state directly; only mode 1 also re-arms the auth-loss timer.
     */
    override fun setNetMode(mode: Int) {
        authState.set(mode)
        authReset(mode)
    }

    /**
     * Under the router's lock, restarts its startTime and clears its cached addresses, so the next
     * connection must resolve them again. Does nothing when tcpRouter is null.
     */
    override fun shutdown() {
        netConfManager.tcpRouter?.run {
            synchronized(this) {
                val timeCost = TimerUtil.getElapsedTime() - startTime
                startTime = TimerUtil.getElapsedTime()
                addresses.clear()
                TimerUtil.logger.debug(
                    "dns expired, force resolving"
                )
            }
        }
    }

    override fun syncRdsConf(bizId: String?, userId: String?, traceId: String?) {
        TimerUtil.logger.info("NSS.syncRdsConf bid={} userId={} traceId={}", bizId, userId, traceId)
        val rdsAgent = RdsAgentFactory.getRdsAgent()
        rdsAgent.setBizId(bizId)
        rdsAgent.setUserId(userId)
        rdsAgent.setTraceId(traceId)
    }

    override fun setAppConfig(config: String?) {
        TimerUtil.logger.info("NSS.setAppConfig ={}", config)
        AppConfig.getInstance().saveExtendJson(config)
    }

    override fun enableNetTypes(value: String?) {
        TimerUtil.logger.info("NSS.enableNetTypes ={}", value)
        netConfManager.allNetConf.enableNetTypes =
            Gson().fromJson(value, NetTypeConf::class.java)
    }

    /**
     * A net type of 2 counts as mobile. The frequency limiter costs 2 permits on mobile and 1
     * otherwise, and the flow limiter only applies on mobile. tryAcquire never blocks, and the
     * frequency permits stay spent even when the flow check then fails. For example, a 1000-size
     * task on mobile needs 2 frequency permits and 1000 flow permits.
     */
    override fun avalancheCheck(task: Task, size: Int): Boolean {
        val mobile = getNetType() == 2
        val freq = if (task.limitFrequency) mFreqLimiter.tryAcquire(if (mobile) 2 else 1) else true
        val flow = !mobile || (if (task.limitFlow) mFlowLimiter.tryAcquire(size) else true)
        return freq && flow
    }

    override fun unregisterNotify(notify: NetNotify) {
        listeners.remove(notify)
    }

    override fun registerNotify(notify: NetNotify) {
        listeners.add(notify)
    }

    /**
     * Returns -14 when no wrapper is registered, otherwise whatever wrapper.sendData returns. A
     * RemoteException drops the wrapper and returns 0, so later callbacks for that task find
     * nothing.
     */
    override fun buf2Resp(
        taskId: Int,
        cmdId: Int,
        userContext: Any?,
        respBuffer: ByteArray,
        channelSelect: Int
    ): Int {
        val wrapper = taskWrappers[taskId]
        if (wrapper == null) {
            TimerUtil.logger.warn(
                "NSS.buf2Resp: taskId={};cmdId={}, failed with null wrapper",
                taskId, cmdId
            )
            return -14
        }
        return try {
            TimerUtil.logger.info(
                "NSS.buf2Resp: taskId={};cmdId={}, length={}",
                taskId, cmdId, respBuffer.size
            )
            wrapper.sendData(taskId, respBuffer, 0, respBuffer.size)
        } catch (e: RemoteException) {
            TimerUtil.logger.warn(
                "NSS.buf2Resp: taskId={};cmdId={}",
                taskId, cmdId
            )
            taskWrappers.remove(taskId)
            0
        }
    }

    /**
     * Removing the wrapper here makes a second end for the same task return -1 without reporting
     * twice.
     */
    override fun onTaskEnd(taskId: Int, cmdId: Int, userContext: Any?, errType: Int, errCode: Int): Int {
        val wrapper = taskWrappers.remove(taskId)
        if (wrapper == null) {
            TimerUtil.logger.warn(
                "NSS.onTaskEnd: taskId={};cmdId={}, failed with null wrapper",
                taskId, cmdId
            )
            return -1
        }
        // Stats need the TaskTimer context, so cancel, which passes null, never posts one.
        if (userContext != null) {
            // errType 4 still counts as success up to errCode 245, so errCode 200 succeeds and
            // errCode 300 fails.
            val success = errType == 0 || (errType == 4 && errCode <= 245)
            val tcp = netConfManager.allNetConf.serverConfig.tcp
            // report every task when the server switch is on, otherwise only failed ones
            if ((tcp != null && tcp.reportOpResult == 1) || !success) {
                // Here userContext must be a TaskTimer, or the cast throws ClassCastException.
                val profile = userContext as TaskTimer
                val totalCost = profile.lastSent - profile.startTime
                val stat = profile.currentStats
                // From the first send to the reply; 0 when no reply came.
                val transferCost = if (stat.recvTime > 0) stat.recvTime - stat.receiveCost else 0L
                // This is the span from encoding to the end minus the transfer span. For example,
                // a 120 ms span with 90 ms of transfer gives a coderCost of 30.
                val coderCost = profile.lastSent - stat.sendCost - transferCost
                // Maps errCode to the reported status: -14 to 4, -10 to 3, -7 to 2, -2 to 6, -1 to
                // 5, and any other value to 1.
                val status = when (errCode) {
                    -14 -> 4
                    -10 -> 3
                    -7 -> 2
                    -2 -> 6
                    -1 -> 5
                    else -> 1
                }
                ITRDStatUtils.postEventTransStat(
                    cmdId, status, totalCost, transferCost, coderCost,
                    stat.pushCost, stat.recvSize
                )
            }
        }
        TimerUtil.logger.info(
            "NSS.onTaskEnd: taskId={};cmdId={}, errType={}, errCode={}",
            taskId, cmdId, errType, errCode
        )
        // Returns 0 once the client is told, or -2 when the report fails; the wrapper is already
        // removed in both cases.
        return try {
            wrapper.reportStatus(taskId, errType, errCode)
            0
        } catch (e: RemoteException) {
            TimerUtil.logger.error("NSS.onTaskEnd failed", e)
            -2
        }
    }

    /**
     * Removes any pending release before acquiring, so calling again within the window pushes the
     * release out to time milliseconds from the latest call.
     */
    override fun wakeLock(time: Long) {
        wakeLock.run {
            handler.removeCallbacks(releaseRunnable)
            this.wakeLock.acquire()
            handler.postDelayed(releaseRunnable, time)
        }
    }

    /**
     * Foreground allows 32 frequency permits and 327680 flow permits per second; background drops
     * them to 8 and 81920.
     */
    override fun setPushEnabled(enabled: Boolean) {
        NetworkState.foreground(enabled)
        mFreqLimiter.rate = if (enabled) 32.0 else 8.0
        mFlowLimiter.rate = if (enabled) (320 * 1024).toDouble() else 80 * 1024.toDouble()
    }

    /**
     * Null or empty input leaves the current server config untouched.
     */
    override fun updateNetConf(serverConfig: String?) {
        TimerUtil.logger.info("NSS.updateNetConf ={}", serverConfig)
        if (!StringUtils.isNullOrEmpty(serverConfig)) netConfManager.allNetConf.serverConfig =
            Gson().fromJson(serverConfig, ServerConfig::class.java)
    }

    /**
     * Clearing the wrappers makes callbacks for tasks started earlier return -14 or -1 instead of
     * reaching a client.
     */
    override fun reset() {
        authState.set(0)
        taskWrappers.clear()
        netCore.reset()
    }

    /**
     * onTaskEnd runs whether or not either manager held the task, so the client still gets a
     * status with errType 2 and errCode -7 as long as its wrapper is registered.
     */
    override fun cancel(taskId: Int) {
        TimerUtil.logger.debug("NSS.cancel: taskId={}", taskId)
        if (!TaskScheduler.longLinkManager.cancelTask(taskId.toLong())) { // 能取消长链直接取消长链
            if (!TaskScheduler.zombieManager.cancel(taskId)) {
                TimerUtil.logger.debug("task no found taskId={}", taskId)
            }
        }
        onTaskEnd(taskId, -1, null, 2, -7)
    }

    /**
     * Writes all bytes from getTaskData to the buffer. Returns 0 on success, -14 with no wrapper
     * and -2 on any Throwable; in the -2 case the wrapper stays registered.
     */
    override fun req2Buf(taskId: Int, cmdId: Int, userContext: Any?, reqBuffer: OutputStream, channelSelect: Int): Int {
        val wrapper = taskWrappers[taskId]
        if (wrapper == null) {
            TimerUtil.logger.warn(
                "NSS.req2Buf: taskId={};cmdId={}, failed with null wrapper",
                taskId, cmdId
            )
            return -14
        }
        try {
            wrapper.getTaskData(taskId).let { result ->
                reqBuffer.write(result)
                TimerUtil.logger.info(
                    "NSS.req2Buf: taskId={};cmdId={}, length={}",
                    taskId, cmdId, result.size
                )
                return 0
            }
        } catch (e: Throwable) {
            TimerUtil.logger.error(
                "NSS.req2Buf: taskId={};cmdId={} failed",
                taskId, cmdId, e
            )
            return -2
        }
    }

    /**
     * Every long-link packet is treated as a push.
     */
    override fun longlink_ispush(taskId: Int, cmdId: Int, body: ByteArray?): Boolean {
        return true
    }

    /**
     * The long-link noop uses command id 5 and an empty body.
     */
    override fun longlink_noop_cmdid(): Int {
        return 5
    }

    override fun longlink_noop_req_body(): ByteBuffer {
        return TimerUtil.emptyBuffer
    }

    /**
     * Only mode 1 does anything: it disposes the previous timer and starts a new one of 70000 on
     * the service looper. If the state is still 1 when the timer fires, it drops back to 0, so the
     * next checkAuthed asks a listener to authenticate again.
     */
    private fun authReset(
        mode: Int
    ) {
        if (mode == 1) {
            authTimer.dispose()
            authTimer = TimerUtil.startFixedTimer(70000, looper) {
                if (authState.compareAndSet(
                        1,
                        0
                    )
                ) {
                    TimerUtil.logger.debug(
                        "Auth lost, reset!!"
                    )
                }
                false
            }
        }
    }

    /**
     * Returns 1 for Wi-Fi, 2 for any of the mobile types, 3 for any other type or when the lookup
     * throws, and -1 when there is no active network.
     */
    override fun getNetType(): Int {
        return try {
            val info = (context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetworkInfo
            if (info != null) {
                when (info.type) {
                    ConnectivityManager.TYPE_WIFI -> 1
                    ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_MOBILE_DUN,
                    ConnectivityManager.TYPE_MOBILE_HIPRI, ConnectivityManager.TYPE_MOBILE_MMS,
                    ConnectivityManager.TYPE_MOBILE_SUPL -> 2
                    else -> 3
                }
            } else {
                -1
            }
        } catch (e: Exception) {
            e.printStackTrace()
            3
        }
    }
}
