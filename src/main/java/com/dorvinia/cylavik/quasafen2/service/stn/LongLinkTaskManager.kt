/*
 * Keeps a priority queue of request timers and drives them over one long link. addTask queues a
 * task and forces a scan, and the 1000 ms looper timer from startScan sends unsent tasks, computes
 * their timeouts and ends tasks past their deadline or read-write timeout. Replies arrive through
 * onRecvData, posted to the same looper, which matches the task by id and ends it; packets with no
 * waiting task go to netHook as pushes. endTask either sends a failed task back for retry or
 * finalizes it into a caller's list, and callers remove that list from the queue afterwards. Link
 * status changes restart scanning, and the timer also rolls per-second statistics in StatsHolder.
 */
package com.dorvinia.cylavik.quasafen2.service.stn

import android.os.Handler
import android.os.Looper
import app.quasafen.connect.LinkProfile
import app.quasafen.connect.NetConfigHolder
import app.quasafen.connect.NetQualityMonitor
import app.quasafen.connect.NetworkState
import app.quasafen.connect.PushConsumer
import app.quasafen.connect.StatsHolder
import app.quasafen.connect.TaskScheduler
import app.quasafen.connect.TaskTimer
import app.base.lib.quasafen.util.PriorityTaskQueue
import app.quasafen.util.TimerUtil
import com.dorvinia.cylavik.quasafen2.utils.NetContext
import io.reactivex.internal.disposables.DisposableHelper
import io.reactivex.Observable
import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer
import java.util.BitSet
import java.util.Queue
import java.util.concurrent.TimeUnit
import io.reactivex.disposables.Disposable
import io.reactivex.internal.functions.Functions
import io.reactivex.schedulers.Schedulers

/**
 * Acts as the listener of its own longLink; looper is where the scan timer and received packets
 * run.
 */
class LongLinkTaskManager(
    private val looper: Looper,
    config: NetConfigHolder,
    networkState: NetworkState,
    private val qualityMonitor: NetQualityMonitor,
    private val netHook: INetHook,
    private val reporter: TaskReporter
) : LongLink.LongLinkListener {

    /**
     * Handle of the running scan timer; it starts as DISPOSED so the first unforced startScan is
     * not skipped.
     */
    var timerDisposable: Disposable = DisposableHelper.DISPOSED

    /**
     * Indexed by cmdId; when a task fails with fallback -10 on the current link, a set bit raises
     * consecutiveFailures straight to 3, enough for the check at the end of endTasks to
     * disconnect.
     */
    private val redoCmdIds = BitSet(0xFFFF)

    /**
     * Five-minute interval started on status 2; it is disposed on every status change, so at most
     * one runs.
     */
    private var intervalDisposable: Disposable = DisposableHelper.DISPOSED

    /**
     * Live tasks. A TaskTimer stays here from addTask until a final endTask result is removed,
     * cancelTask takes it out, or status 3 ends it; a retried task keeps its place.
     */
    val taskQueue: Queue<TaskTimer> = PriorityTaskQueue(64, TaskComparator)

    /**
     * Reused for each serialized request: reset before req2Buf fills it, then copied into a
     * ByteBuffer for sending.
     */
    private val sendBuffer = ByteArrayOutputStream(1024 * 1024)

    /**
     * Elapsed time of the last endTasks call; together with scanDelay it decides when tasks below
     * their retry count may be sent again.
     */
    private var lastScanTime: Long = 0

    /**
     * Wait after lastScanTime before such tasks are sent; endTasks sets it to 3000, and a success,
     * fallback -12 and status 3 set it back to 0.
     */
    private var scanDelay: Long = 0

    /**
     * Counts fallback -10 failures on the current link; endTasks disconnects with 10016 at two or
     * more, and status 2 clears it.
     */
    private var consecutiveFailures: Int = 0

    /**
     * Link id seen at the last send; connChanged is set when a send sees a different id.
     */
    private var lastLinkId: Long = 0

    /**
     * Counts non-success endings in a row; a success (errType 0) sets it back to 0.
     */
    private var sequence: Long = 0

    private var connChanged: Boolean = false

    /**
     * Earliest time of the next timeout pass, keeping that pass to once per 1000 ms even when
     * startScan restarts the timer.
     */
    private var nextScanTime: Long = 0

    val longLink: LongLink = LongLink(config, netHook, this, NetContext.coroutineContext)

    /**
     * Posts received packets onto looper, the same looper the scan timer is given, so queue access
     * stays on one thread.
     */
    private val handler = Handler(looper)

    /**
     * Told of pushes that belong to no task.
     */
    val pushCallback: INetHook
        get() = netHook

    init {
        // Status changes drive scanning; connectMonitor below is initialized only after this
        // block, in declaration order.
        longLink.statusSubject.subscribe(this::onLonkLinkStatus, Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION, Functions.emptyConsumer())
    }

    /**
     * Its nextDelay is called before each send attempt, and its longLink state decides whether a
     * task is sent.
     */
    val connectMonitor: LongLinkConnectMonitor = LongLinkConnectMonitor(longLink, networkState, netHook)

    /**
     * Only the first element of the pair is used; a status other than 2 or 3 just stops the
     * interval.
     */
    private fun onLonkLinkStatus(connStatus: Pair<Int, String>) {
        intervalDisposable.dispose()

        val status = connStatus.first

        if (2 == status) {
            consecutiveFailures = 0

            startScan(true)

            // Status 2 also forces a scan; the first tick comes after 300000 ms and then every
            // 300000 ms on the computation scheduler, each handed to a PushConsumer built with
            // this manager.
            intervalDisposable = Observable.interval(300000L, 300000L, TimeUnit.MILLISECONDS, Schedulers.computation())
                .subscribe(PushConsumer<Long>(this), Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION, Functions.emptyConsumer())

        } else if (3 == status) {
            // Status 3: every task whose finished flag is set (the scan sets it from
            // longLink.send, so these were on the link) is ended with errType 2, errCode -7,
            // fallback -1. Those with retries left come back false and stay queued, and the reset
            // below makes them unsent so the next scan sends them again.
            val finished = mutableListOf<TaskTimer>()

            for (task in taskQueue) {
                if (task!!.finished) {
                    TimerUtil.logger.info("task redo, taskId={};cmdId={}", task.task.taskId, task.task.cmdId)

                    endTask(finished, task, 2, -7, -1, longLink.connectTiming)

                    task.currentStats.reset()
                    task.finished = false
                    task.lastActive = 0
                }
            }

            // Only tasks endTask finalized are in the list; removal waits until after the loop so
            // the queue is not changed while it is iterated.
            taskQueue.removeAll(finished.toSet())

            // A zero delay lets the unforced scan below send the reset tasks at once.
            scanDelay = 0

            startScan(false)
        }
    }


    /**
     * Ends the given task ids in one batch, then adjusts pacing. With noLimit true only tasks
     * whose finished flag is set are ended; unknown ids are ignored and duplicate ids collapse in
     * the set.
     */
    fun endTasks(
        taskQueue: Queue<TaskTimer>,
        errType: Int,
        errCode: Int,
        fallback: Int,
        noLimit: Boolean,
        vararg taskIds: Int
    ) {
        val tasks = mutableListOf<TaskTimer>()

        val lookupTable = HashSet<Int>()

        for (id in taskIds) {
            lookupTable.add(id)
        }

        for (timer in taskQueue) {
            if (noLimit && !timer!!.finished) {
                continue
            }

            if (lookupTable.contains(timer.task.taskId)) {
                endTask(tasks, timer, errType, errCode, fallback, longLink.connectTiming)
            }
        }

        removeFinished(taskQueue, tasks)

        // Starts the backoff window: with errType other than 2 and tasks left, tasks below their
        // retry count wait 3000 ms from now.
        lastScanTime = TimerUtil.getElapsedTime()

        if (2 != errType && taskQueue.isNotEmpty()) {
            scanDelay = 3000
        }

        // Fallback -12 drops the link with 10007 and cancels the backoff.
        if (-12 == fallback) {
            longLink.disconnect(10007)
            scanDelay = 0
        }

        // Two -10 failures on the current link, or one on a cmdId in redoCmdIds, drop the link
        // with 10016.
        if (2 <= consecutiveFailures) {
            longLink.disconnect(10016)
            consecutiveFailures = 0
        }
    }

    /**
     * Callers collect ended tasks while iterating and pass them here; the list is cleared so it
     * can be reused in the same scan.
     */
    fun removeFinished(taskQueue: Queue<TaskTimer>, finished: MutableList<TaskTimer>) {
        for (task in finished) {
            TimerUtil.logger.info("remove finished ,taskId={}, cmdId={}", task.task.taskId, task.task.cmdId)
        }

        taskQueue.removeAll(finished.toSet())

        finished.clear()
    }

    /**
     * Links task and timer both ways through userContext, which endTask and cancelTask clear.
     * dnsCost counts added tasks; the stats log prints it as the task count and divides totals by
     * it. Always returns true.
     */
    fun addTask(task: Task): Boolean {
        val timer = TaskTimer(task)

        task.userContext = timer
        taskQueue.add(timer)

        StatsHolder.current.dnsCost++
        StatsHolder.snapshot.dnsCost++

        startScan(true)
        return true
    }

    /**
     * Ends one attempt of a task. Returns false when the task goes back for retry and stays
     * queued; returns true when the ending is final, after reporting it and adding timer to
     * context. It never removes the timer from the queue itself.
     */
    fun endTask(
        context: MutableList<TaskTimer>,
        timer: TaskTimer,
        errType: Int,
        errCode: Int,
        fallback: Int,
        connectProfile: LinkProfile
    ): Boolean {
        // errType 0 is a success: it clears the backoff and the failure sequence.
        if (0 == errType) {
            scanDelay = 0
        }
        sequence = if (0 == errType) 0 else sequence + 1

        val now = TimerUtil.getElapsedTime()

        var fallback = fallback
        // A -10 failure counts only if the task was last sent on the link that is current now;
        // lastActive holds that link id.
        if (-10 == fallback && timer.lastActive == longLink.connectTiming.linkId) {
            if (redoCmdIds[timer.task.cmdId]) {
                consecutiveFailures = 2
            }
            consecutiveFailures++
        }

        // Example: retryLeft 0 with fallback -10 becomes -14, so the retry branch is skipped and
        // the task is finalized.
        if (timer.retryLeft <= 0) {
            fallback = -14
        }

        // Retry path. A failed task with retries left and a retryable fallback keeps its place in
        // the queue, gets fresh stats and is marked unsent, so the scan sends it again. A -14 or
        // -15 fallback, or no retries left, makes the ending final.
        if (0 < timer.retryLeft &&
            0 != errType &&
            -14 != fallback &&
            -15 != fallback
        ) {
            // Example: retryLeft 2, errType 2, fallback -10 leaves retryLeft 1 and returns false.
            timer.retryLeft--
            timer.finished = false
            timer.lastActive = 0
            timer.history.add(timer.currentStats)
            timer.currentStats = TaskTimer.TimingStats()

            return false
        }

        // Final path: the reported cost and the wait cost are both measured from startTime to now.
        // reporter is cast to TaskScheduler here, so it must be one.
        timer.lastSent = now
        (reporter as TaskScheduler).onTaskEnd(1, errType, errCode, fallback, timer.task, now - timer.startTime)

        timer.task.sendOnly

        timer.history.add(timer.currentStats)
        timer.currentStats = TaskTimer.TimingStats()
        timer.task.userContext = null

        val waitCost = timer.lastSent - timer.startTime
        StatsHolder.current.waitCost += waitCost
        StatsHolder.snapshot.waitCost += waitCost

        // The caller removes it from the queue through this list.
        context.add(timer)

        return true
    }

    /**
     * Linear search by task id; -16 returns null without searching.
     */
    fun findTask(taskId: Int): TaskTimer? {
        if (-16 == taskId) {
            return null
        }

        for (timer in taskQueue) {
            if (timer!!.task.taskId == taskId) {
                return timer
            }
        }

        return null
    }

    /**
     * A forced call always restarts the 1000 ms timer. An unforced one returns early unless
     * timerDisposable.isDisposed() holds. The callback's last expression tells whether tasks remain.
     */
    fun startScan(force: Boolean) {
        if (!force && !timerDisposable.isDisposed()) {
            return
        }

        val taskQueue: Queue<TaskTimer> = taskQueue
        val timerDisposable = timerDisposable
        val looper = this.looper

        timerDisposable.dispose()

        // Starts at once and repeats every 1000 ms on looper. Each tick rolls statistics, runs a
        // timeout pass, then sends, in that order.
        this.timerDisposable = TimerUtil.startTimer(0, 1000, looper) {
            val now = TimerUtil.getElapsedTime()

            // Statistics run at most once per 1000 ms of elapsed time, tracked in
            // StatsHolder.lastUpdate.
            if (now >= StatsHolder.lastUpdate) {
                StatsHolder.lastUpdate = now + 1000 + 0

                var totalDns: Long = 0
                var totalConnect: Long = 0
                var totalSend: Long = 0
                var totalReadWrite: Long = 0
                var totalFrist: Long = 0
                var totalWork: Long = 0
                var totalDuration: Long = 0

                // Sums all samples in history; dnsCost is each sample's task count added by
                // addTask.
                for (stat in StatsHolder.history) {
                    totalDns = totalDns + stat.dnsCost
                    totalConnect = totalConnect + stat.connectCost
                    totalSend = totalSend + stat.sendCost
                    totalReadWrite = totalReadWrite + stat.receiveCost
                    totalFrist = totalFrist + stat.waitCost
                    totalWork = totalWork + stat.serverCost
                    totalDuration = totalDuration + stat.totalCost
                }

                // the logged task count keeps its real value, only the divisor avoids zero
                val divisor = if (0L == totalDns) 1L else totalDns

                // Example: two samples with dnsCost 3 and 1 and connectCost 400 each give
                // totalConnect 800 / 4 = 200 per task, by integer division.
                totalConnect /= divisor
                totalSend /= divisor
                totalReadWrite /= divisor
                totalFrist /= divisor
                totalWork /= divisor
                totalDuration /= divisor

                var snapCount = StatsHolder.snapshot.dnsCost

                if (0L == snapCount) {
                    snapCount = 1
                }

                // Averages over the running totals in snapshot; they are printed under total, the
                // history averages under recent.
                val snapshotConnect = StatsHolder.snapshot.connectCost / snapCount
                val snapshotSend = StatsHolder.snapshot.sendCost / snapCount
                val snapshotReadWrite = StatsHolder.snapshot.receiveCost / snapCount
                val snapshotFrist = StatsHolder.snapshot.waitCost / snapCount
                val snapshotWork = StatsHolder.snapshot.serverCost / snapCount
                val snapshotDuration = StatsHolder.snapshot.totalCost / snapCount

                TimerUtil.logger.info(
                    "Stat:\n\t\ttotal: tasks={},wait={},net={},work={},all={}; sent={}, recv={}\n\t\trecent: tasks={},wait={},net={},work={},all={}; sent={}, recv={},qs={}\n",
                    StatsHolder.snapshot.dnsCost,
                    snapshotConnect,
                    snapshotSend,
                    snapshotReadWrite,
                    snapshotFrist,
                    snapshotWork,
                    snapshotDuration,
                    totalDns,
                    totalConnect,
                    totalSend,
                    totalReadWrite,
                    totalFrist,
                    totalWork,
                    totalDuration,
                    StatsHolder.history.size
                )

                // A fresh sample becomes current so later counting goes into it; history keeps at
                // most 60 samples, dropping the oldest from its head.
                val sample = StatsHolder.Sample()

                StatsHolder.current = sample

                StatsHolder.history.add(sample)

                val QUEUE_SIZE = 60

                if (StatsHolder.history.size > QUEUE_SIZE) {
                    StatsHolder.history.remove()
                }
            }

            TimerUtil.logger.debug("It's time to scan taskList!")

            val finished = mutableListOf<TaskTimer>()

            val time = TimerUtil.getElapsedTime()

            // Timeout pass, at most once per 1000 ms.
            if (time >= nextScanTime) {
                nextScanTime = 1000 + time

                var isTimeout = false

                var timeout = false

                val backupIds = mutableListOf<Int>()

                val iterator = taskQueue.iterator()

                while (iterator.hasNext()) {
                    val timerTaskRuntime = iterator.next()

                    // A task on the link whose time since currentStats.receiveCost has reached
                    // currentStats.serverCost, which the send path sets as its read-write timeout,
                    // is collected for the batch ending below.
                    if (timerTaskRuntime!!.finished) {

                        if (timerTaskRuntime.currentStats.receiveCost > 0 && time - timerTaskRuntime.currentStats.receiveCost >= timerTaskRuntime.currentStats.serverCost) {
                            TimerUtil.logger.info(
                                "task read-write timeout, taskId={};cmdId={}, startSendTime={}, readWriteTimeOut={}",
                                timerTaskRuntime.task.taskId,
                                timerTaskRuntime.task.cmdId,
                                timerTaskRuntime.currentStats.receiveCost,
                                timerTaskRuntime.currentStats.serverCost
                            )

                            backupIds.add(timerTaskRuntime.task.taskId)

                            timeout = true
                        }
                    }

                    // Past its overall deadline from startTime: fallback -15 makes endTask final
                    // whatever retries are left. Its id also goes into backupIds, but it is
                    // removed before endTasks runs, so it is not ended twice.
                    if ((time - timerTaskRuntime.startTime) >= timerTaskRuntime!!.deadline) {
                        TimerUtil.logger.info(
                            "task timeout, taskId={};cmdId={}, startSendTime={}, curTime={}, timeout={}",
                            timerTaskRuntime.task.taskId,
                            timerTaskRuntime.task.cmdId,
                            timerTaskRuntime.currentStats.receiveCost,
                            time,
                            timerTaskRuntime.deadline
                        )
                        endTask(
                            finished,
                            timerTaskRuntime,
                            2,
                            -1,
                            -15,
                            longLink.connectTiming
                        )
                        isTimeout = true
                        backupIds.add(timerTaskRuntime.task.taskId)
                    }
                }

                removeFinished(taskQueue, finished)
                val recals = backupIds.toIntArray()

                // Read-write timeouts: the quality monitor gets a failure record, then those tasks
                // still on the link end with errType 3, errCode -502, fallback -10. That fallback
                // allows a retry and counts toward consecutiveFailures, so two such tasks on the
                // current link disconnect it.
                if (timeout) {
                    qualityMonitor.record("", -1, 0L)
                    endTasks(
                        taskQueue,
                        3,
                        -502,
                        -10,
                        true,
                        *recals.copyOf()
                    )
                    longLink.connectTiming.host
                } else if (isTimeout) {
                    endTasks(
                        taskQueue, 3, -1, -1, true, *recals.copyOf()
                    )
                }
            }

            removeFinished(taskQueue, finished)
            finished.clear()

            val curTime = TimerUtil.getElapsedTime()
            // burst holds once scanDelay has passed since lastScanTime. Example: endTasks at 10000
            // with scanDelay 3000 gives false at 12000 and true from 13000.
            val burst = (curTime - lastScanTime) >= scanDelay
            // Counts tasks already on the link plus those sent in this pass; each adds
            // queueTimeout to the next first-package timeout.
            var running = 0
            var authorized = false
            var authResult = 0
            var authState = 0

            for (task in taskQueue) {
                val timer = task!!
                if (timer.finished) {
                    running = running + 1
                } else if (timer.task.retryCount <= timer.retryLeft || burst) {
                    if (timer.task.needAuthed) {
                        // checkAuthed is called at most once per scan; its pair is reused for
                        // later tasks.
                        if (!authorized) {
                            val result = netHook.checkAuthed()
                            authResult = result.first
                            authState = result.second
                            authorized = true
                        }
                        // Results 0 and 3 only log; they do not hold the task back.
                        if (0 == authResult || 3 == authResult) {
                            TimerUtil.logger.error(
                                "Should not send auth op before login! taskId={};cmdId={}",
                                timer.task.taskId,
                                timer.task.cmdId
                            )
                        }
                        // Auth states 0 and 1 leave the task queued for a later scan; state 3 ends
                        // it finally with fallback -14.
                        if (0 == authState || 1 == authState) {
                            TimerUtil.logger.info("Auth pending, taskId={};cmdId={}", timer.task.taskId, timer.task.cmdId)
                            continue
                        }
                        if (3 == authState) {
                            endTask(
                                finished,
                                timer,
                                2,
                                -10,
                                -14,
                                longLink.connectTiming
                            )
                            continue
                        }
                    }
                    connectMonitor.nextDelay(0)
                    // Sending needs the link in state 2, the status that starts scanning in
                    // onLonkLinkStatus.
                    if (2 == connectMonitor.longLink.getState()) {
                        sendBuffer.reset()
                        // sendCost is stamped with the send time, and the queue wait since
                        // startTime goes into connectCost.
                        timer.currentStats.sendCost = TimerUtil.getElapsedTime()
                        val cost = timer.currentStats.sendCost - timer.startTime
                        StatsHolder.current.connectCost += cost
                        StatsHolder.snapshot.connectCost += cost
                        val r =
                            netHook.req2Buf(timer.task.taskId, timer.task.cmdId, timer.task.userContext, sendBuffer, 2)

                        // A serialization error ends the task finally with errType 4 and fallback
                        // -14.
                        if (0 != r) {
                            endTask(
                                finished, timer, 4, 0, -14, longLink.connectTiming
                            )
                            continue
                        }
                        // A task last sent on another link is ended finally instead of being sent
                        // again.
                        if (0L != timer.lastActive && longLink.connectTiming.linkId != timer.lastActive) {
                            endTask(
                                finished,
                                timer,
                                2,
                                -14,
                                -14,
                                longLink.connectTiming
                            )
                            continue
                        }
                        val buffer = ByteBuffer.wrap(sendBuffer.toByteArray())
                        val currentStats = timer.currentStats
                        val expectServerCost = timer.task.serverProcessCost.toLong()
                        val packageSize = buffer.remaining().toLong()
                        val connType = qualityMonitor.state
                        val netType = netHook.getNetType()
                        // extra wait per task that is already on the link
                        val queueTimeout: Long = if (2 != netType) 1500 else 3000

                        // Example with netType not 2, expectServerCost 0, connType not 2 and a
                        // 24576-byte package: flowTimeout = 1000*24576/12288 + 12000 = 14000,
                        // under the 22000 cap; with running 2, totalCost = 2*1500 + 14000 = 17000.
                        val firstPkgTimeout: Long

                        if (2 == connType && 0L == expectServerCost) {
                            firstPkgTimeout = if (2 != netType) 7000 else 10000
                        } else {
                            val p2pType: Long = if (2 != netType) 12288 else 4096
                            val timeoutBase: Long = if (2 != netType) 12000 else 15000
                            val pushTimeout: Long = if (2 != netType) 22000 else 30000

                            if (0L < expectServerCost) {
                                firstPkgTimeout = expectServerCost + 1000L * packageSize / p2pType
                            } else {
                                val flowTimeout = 1000L * packageSize / p2pType + timeoutBase

                                firstPkgTimeout = if (flowTimeout >= pushTimeout) pushTimeout else flowTimeout
                            }
                        }

                        currentStats.totalCost = running * queueTimeout + firstPkgTimeout

                        if (timer.task.serverProcessCost <= 0) {
                            val connType = qualityMonitor.state
                        }

                        val totalCostVar = currentStats.totalCost

                        // read-write timeout: first-package timeout plus the transfer time of the largest package
                        currentStats.serverCost =
                            262144000L / (if (2 != netHook.getNetType()) 12288 else 4096) + totalCostVar
                        // pushCost holds the package size, logged as size.
                        currentStats.pushCost = buffer.remaining().toLong()

                        // The state is checked again; finished records whether longLink accepted
                        // the package.
                        timer.finished =
                            if (2 != longLink.getState()) false else longLink.send(
                                Pair(
                                    timer.task,
                                    buffer
                                )
                            )

                        // lastActive is set even when the send fails, so if the link changes
                        // before the next try, the link check above ends the task.
                        val lastActiveTime = longLink.connectTiming.linkId

                        timer.lastActive = lastActiveTime
                        if (lastLinkId != lastActiveTime) {
                            connChanged = true
                            lastLinkId = lastActiveTime
                        }

                        // A refused send leaves the task unsent for the next scan.
                        if (!timer.finished) {
                            TimerUtil.logger.warn(
                                "task add into LongLink readwrite fail taskId={};cmdId={}",
                                timer.task.taskId,
                                timer.task.cmdId
                            )
                            continue
                        }
                        TimerUtil.logger.info(
                            "task add into LongLink readWrite taskId={};cmdId={}, size={}, timeout(firstPkg={}, rw={}, task={}), retry={}, curTime={}, startTaskTime={},",
                            timer.task.taskId,
                            timer.task.cmdId,
                            currentStats.pushCost,
                            currentStats.totalCost,
                            currentStats.serverCost,
                            timer.deadline,
                            timer.retryLeft,
                            curTime,
                            timer.startTime
                        )
                        // A sendOnly task is finalized as a success right after sending and still
                        // goes through the flow check below; an empty package is checked only for
                        // tasks that expect a reply and ends them finally.
                        if (timer.task.sendOnly) {
                            endTask(
                                finished,
                                timer,
                                0,
                                0,
                                0,
                                longLink.connectTiming
                            )
                        } else if (0 == sendBuffer.size()) {
                            endTask(
                                finished,
                                timer,
                                4,
                                -1,
                                -14,
                                longLink.connectTiming
                            )
                            continue
                        }
                        // cancelled marks that avalancheCheck was asked for this task, so each
                        // task is checked once; a false answer stops sending for this tick and
                        // later tasks wait.
                        if (!timer!!.cancelled) {
                            timer.cancelled = true
                            if (!netHook.avalancheCheck(timer.task, sendBuffer.size())) {
                                TimerUtil.logger.warn("Flow control break loop")
                                break
                            }
                        }
                        running = running + 1
                    } else if (0L != timer.lastActive) {

                        endTask(
                            finished, timer, 2, -14, -11, longLink.connectTiming
                        )
                    }
                }
            }

            // Tasks finalized during the send pass leave the queue here.
            removeFinished(taskQueue, finished)
            !taskQueue.isEmpty()
        }
    }

    /**
     * A packet came in on the long link. A reply to a task on the link is decoded through
     * netHook.buf2Resp and ends the task; any other packet is a push. Handled on the looper.
     */
    fun onRecvData(taskId: Int, cmdId: Int, body: ByteArray) {
        handler.post {
            // Only a task whose finished flag is set takes a reply; an unsent task or unknown id
            // makes the packet a push candidate, passed to onPush only if longlink_ispush agrees.
            val timer = findTask(taskId)
            if (timer == null || !timer.finished) {
                if (netHook.longlink_ispush(taskId, cmdId, body)) {
                    netHook.onPush(taskId, cmdId, body)
                }
                return@post
            }
            // cost is measured from currentStats.receiveCost and recorded with the body size under
            // the task's cgi.
            val cost = TimerUtil.getElapsedTime() - timer.currentStats.receiveCost
            val result = netHook.buf2Resp(taskId, cmdId, timer.task.userContext, body, 2)
            qualityMonitor.record(timer.task.cgi ?: "", body.size, cost)
            val finished = mutableListOf<TaskTimer>()
            // Result 0 is a success; any other decode result becomes the errCode of a final ending
            // with fallback -14.
            if (0 == result) {
                endTask(finished, timer, 0, 0, 0, longLink.connectTiming)
            } else {
                endTask(finished, timer, 4, result, -14, longLink.connectTiming)
            }
            removeFinished(taskQueue, finished)
        }
    }

    /**
     * Takes the task off the queue without telling anyone; false if it is not queued.
     */
    fun cancelTask(taskId: Long): Boolean {
        // The Long id is narrowed with toInt before lookup.
        val timer = findTask(taskId.toInt()) ?: return false
        // Not passed to endTask, so no stats are archived and reporter is not called.
        timer.task.userContext = null
        return taskQueue.remove(timer)
    }

    /**
     * Orders by task.priority, smaller first, then by id. Example: priorities 3 and 5 give -2, so
     * left comes before right.
     */
    object TaskComparator : Comparator<TaskTimer?> {
        override fun compare(left: TaskTimer?, right: TaskTimer?): Int {
            val priority = left!!.task.priority - right!!.task.priority
            return if (0 == priority) (left.id - right.id).toInt() else priority
        }
    }

    /**
     * endTask calls onTaskEnd with channel 1, the final fallback as flag and cost as now minus
     * startTime; the returned Int is not used there.
     */
    interface TaskReporter {
        fun onTaskEnd(channel: Int, errType: Int, errCode: Int, flag: Int, task: Task, cost: Long): Int
    }
}
