/*
 * Drives long-link reconnects through one timer held in alarmTask. Background or foreground
 * changes call scheduleNextConnect directly. A LongLink status event cancels that timer and, for
 * statuses 3 or 4, re-checks after 500 ms. scheduleNextConnect asks nextDelay for the remaining
 * wait and re-arms itself until the link is busy or a connect is requested.
 */
package com.dorvinia.cylavik.quasafen2.service.stn

import app.quasafen.connect.NetworkState
import app.quasafen.util.TimerUtil
import io.reactivex.disposables.Disposable
import io.reactivex.internal.disposables.DisposableHelper

/**
 * 根据以下变化调度长连接的重连:
 * 1. NetworkState的状态变化
 * 2. LongLink的状态变化
 */
class LongLinkConnectMonitor(
    val longLink: LongLink,
    val netStatus: NetworkState,
    val netHook: INetHook
) {
    /**
     * Starts disposed, so the first dispose() is a no-op.
     */
    var alarmTask: Disposable = DisposableHelper.DISPOSED

    /**
     * Rows are chosen by nextDelay's index and columns by classifyNetState's level 0 to 4;
     * scheduleNextConnect uses row 1.
     */
    companion object {
        // second
        @JvmField
        val connectIntervals = arrayOf(
            longArrayOf(5, 10, 20, 30, 300),
            longArrayOf(15, 30, 240, 300, 600),
            longArrayOf(0, 0, 0, 0, 0)
        )
    }

    init {
        netStatus.backgroundSubject.subscribe {
            scheduleNextConnect()
        }
        netStatus.foregroundSubject.subscribe {
            scheduleNextConnect()
        }
        longLink.statusSubject.subscribe { (netState, details) ->
            netHook.onNetState(netState, details)
            alarmTask.dispose()
            if (4 == netState || 3 == netState) {
                alarmTask = TimerUtil.startFixedTimer(500, null) {
                    scheduleNextConnect()
                    true
                }
            }
            // 返回值未被使用
            TimerUtil.getElapsedTime()
            netHook.getNetType()
        }
    }

    /**
     * 按照网络状态以及最近活跃时间划分等级
     *  -- 4: 网络不可用
     *  -- 3: 网络未连接
     *  -- 2: 超过10分钟未活跃
     *  -- 1: 超过1分钟未活跃
     *  -- 0: 其他
     */
    fun classifyNetState(netStatus: NetworkState): Int {
        return when {
            !netStatus.active -> 4
            !netStatus.connected -> {
                3
            }
            // Example: 11 minutes since last activity gives 2, and 5 minutes gives 1.
            10 * 60 * 1000 <= TimerUtil.getElapsedTime() - netStatus.lastActiveTime -> {
                2
            }
            1 * 60 * 1000 <= TimerUtil.getElapsedTime() - netStatus.lastActiveTime -> {
                1
            }
            else -> 0
        }
    }

    /**
     * 1. 如果长连接在连接中或者已经连接，返回0
     * 2. 根据当前状态，确定下一次连接的时间
     * 3. 如果已达到时间, 并且网络可用, 连接, 返回0
     * 4. 返回下一次调度时间
     */
    fun nextDelay(index: Int): Long {
        val linkState = longLink.getState()
        if (1 == linkState || 2 == linkState) {
            return 0L
        }
        val netStatusIndex = classifyNetState(netStatus)
        // second
        var delay = connectIntervals[index][netStatusIndex]
        // Example for row 1: level 2 has a base of 240; with net type -1 it becomes 240*3+600=1320
        // s, otherwise 240 plus 0 to 19 s.
        if (1 == index) {
            val state = classifyNetState(netStatus)
            if (4 == state || 2 == state) {
                delay = if (!NetworkState.active) {
                    604800L
                } else {
                    val deviation = if (-1 == netHook.getNetType()) {
                        delay *= 3
                        600L
                    } else {
                        (Math.random() * 20).toLong()
                    }
                    delay + deviation
                }
            }
        }
        // convert to millisecond
        delay *= 1000
        // The wait counts from the last connect start: a 30000 ms delay with 12000 ms elapsed
        // returns 18000.
        val elapseTime = TimerUtil.getElapsedTime() - longLink.connectTiming.start
        return if (elapseTime >= delay) {
            if (-1 != netHook.getNetType()) {
                longLink.makeSureConnected()
            }
            0L
        } else {
            delay - elapseTime
        }
    }

    fun scheduleNextConnect(): Long {
        alarmTask.dispose()
        val delay = nextDelay(1)
        // Zero means the link is busy or a connect was just requested, so no timer stays armed
        // until another event reschedules.
        if (0L == delay) {
            return delay
        }
        alarmTask = TimerUtil.startFixedTimer(delay, null) {
            scheduleNextConnect()
            true
        }
        return delay
    }
}
