/*
 * Admits network tasks and routes their results: startTask checks and normalizes a task, then
 * parks it in pendingTasks while enabled is false or hands it to dispatchTask, which submits it to
 * the long link manager by its channelSelect. onTaskEnd decides whether a failed task is saved to
 * the zombie manager or reported to netHook, and onNetworkChanged resets the quality monitor and
 * reconnects. All lateinit collaborators must be assigned before any of these is called.
 */
package app.quasafen.connect

import app.quasafen.util.TimerUtil
import com.dorvinia.cylavik.quasafen2.service.stn.INetHook
import com.dorvinia.cylavik.quasafen2.service.stn.LongLinkTaskManager
import com.dorvinia.cylavik.quasafen2.service.stn.Task
import com.dorvinia.cylavik.quasafen2.service.stn.ZombieTaskManager
import java.util.Queue
import java.util.concurrent.ArrayBlockingQueue

object TaskScheduler : LongLinkTaskManager.TaskReporter {
    /**
     * While false, startTask queues tasks and onNetworkChanged returns at once.
     */
    var enabled = false
    lateinit var netHook: INetHook
    var pendingTasks: Queue<Task> = ArrayBlockingQueue<Task>(32)
    lateinit var zombieManager: ZombieTaskManager
    lateinit var dynamicTimeout: NetQualityMonitor
    lateinit var longLinkManager: LongLinkTaskManager

    override fun onTaskEnd(channel: Int, errType: Int, errCode: Int, flag: Int, task: Task, cost: Long): Int {
        // notEnabled ends true only when errType is nonzero, flag is not -14, channel is not 3,
        // the task is not network-status-sensitive and the zombie manager takes it; then 0 is
        // returned and netHook hears nothing. Example: totalTimeout 10000 and cost 4000 leave
        // 6000, above 3000, so saveTask is tried; the timeout stays reduced even when saving
        // fails.
        var notEnabled = if (errType == 0 || -14 == flag) {
            false
        } else if (3 == channel) {
            false
        } else {
            if(!task.networkStatusSensitive) {
                task.totalTimeout = task.totalTimeout - cost.toInt()
                if (3000L < task.totalTimeout && zombieManager.saveTask(task)) {
                    true
                } else false
            } else false

        }

        if (notEnabled) return 0
        return netHook.onTaskEnd(task.taskId, task.cmdId, task.userContext, errType, errCode)
    }

    /**
     * Drops queued long link tasks and stops its timer before resetting the zombie manager.
     */
    fun reset() {
        longLinkManager.apply {
            taskQueue.clear()
            timerDisposable.dispose()
        }
        zombieManager.reset()
    }

    fun startTask(task: Task) {
        // Tasks with serverProcessCost over 120000 or retryCount over 30 end at once with (2,
        // -12); others are normalized below.
        var notEnabled = task.serverProcessCost <= 120000 && task.retryCount <= 30
        if (notEnabled) {
            // Total timeout is capped, e.g. 900000 becomes 600000.
            if (600000 < task.totalTimeout) {
                task.totalTimeout = 600000
            }

            // Bit 1 is dropped when there is no cgi: channelSelect 3 becomes 2, and 1 becomes 0,
            // which then ends with (2, -5).
            if (task.channelSelect and 1 != 0) {
                if(task.cgi == null || task.cgi!!.isEmpty()) {
                    task.channelSelect = task.channelSelect and 1.inv()
                }
            }

            if (task.retryCount < 0) {
                // default retry count
                task.retryCount = 2
            }
            notEnabled = false
        } else {
            notEnabled = true
        }
        if (notEnabled) {
            netHook.onTaskEnd(task.taskId, task.cmdId, task.userContext, 2, -12)
            return
        }
        if (task.channelSelect == 0) {
            netHook.onTaskEnd(task.taskId, task.cmdId, task.userContext, 2, -5)
            return
        }
        // A sensitive task fails with (2, -6) when the net type is -1 and the long link is not in
        // state 2.
        if (task.networkStatusSensitive) {
            if (-1 == netHook.getNetType() && 2 != longLinkManager.longLink.getState()) {
                netHook.onTaskEnd(task.taskId, task.cmdId, task.userContext, 2, -6)
                return
            }
        }
        // The queue holds 32 tasks, and a task that does not fit ends with (2, -3).
        if (!enabled) {
            TimerUtil.logger.info("Network not enable yet, cache it!")
            if (!pendingTasks.offer(task)) {
                netHook.onTaskEnd(task.taskId, task.cmdId, task.userContext, 2, -3)
            }
        } else {
            dispatchTask(task)
        }
    }

    fun dispatchTask(task: Task) {
        // A task that may use the long link (bit 2) triggers an immediate reconnect, but only
        // while connected and within 900000 ms of the last foreground change.
        if (2 != longLinkManager.longLink.getState() && task.channelSelect and 2 != 0) {
            if (NetworkState.connected && 900000 >= TimerUtil.getElapsedTime() - NetworkState.lastActiveTime) {
                longLinkManager.connectMonitor.apply {
                    nextDelay(0)
                    longLink.makeSureConnected()
                }
            }
        }
        // channelSelect 2 is always queued; 3 only while the long link is in state 2, and strategy
        // 1 also needs an empty queue; any other value, such as 1, is not submitted and ends with
        // (2, -3).
        val submitted = if (task.channelSelect == 2) {
            longLinkManager.addTask(task)
            true
        } else if (task.channelSelect == 3) {
            var canSubmit = 2 == longLinkManager.longLink.getState()
            if (canSubmit && task.channelStrategy == 1) {
                // strategy 1 only joins an empty long link queue
                canSubmit = 0 >= longLinkManager.taskQueue.size
            }
            if (canSubmit) {
                longLinkManager.addTask(task)
                true
            } else false
        } else false

        if (!submitted) {
            TimerUtil.logger.debug("taskId={};cmdId={}, error starttask ({}, {})", task.taskId, task.cmdId, 2, -3)
            netHook.onTaskEnd(task.taskId, task.cmdId, task.userContext, 2, -3)
        } else {
            zombieManager.lastSaveTime = TimerUtil.getElapsedTime()
        }
    }

    fun onNetworkChanged(networkChanged: Boolean) {
        if(!enabled) return

        // reset dynamic timeout
        dynamicTimeout.apply {
            state = 1
            lastFailTime = 0
            failCount = 0
            window.set(0, capacity)
            windowStart = 0
            cursor = -1
        }

        longLinkManager.connectMonitor.apply {
            longLink.disconnect(10009)
            nextDelay(2)
        }
        zombieManager.clear()
    }
}
