package com.dorvinia.cylavik.quasafen2.service.stn

import android.os.Looper
import app.quasafen.connect.PriorityComparator
import app.quasafen.connect.TaskScheduler
import app.quasafen.util.TimerUtil
import io.reactivex.disposables.Disposable
import io.reactivex.internal.disposables.DisposableHelper
import java.util.concurrent.PriorityBlockingQueue

/**
 * Keeps tasks that failed for want of a network. A saved task starts again once the core has
 * submitted a task after it was saved, and ends with (2, -1) when its total timeout runs out
 * first. The check runs every second on [looper] while tasks are kept.
 */
class ZombieTaskManager(private val looper: Looper, private val core: TaskScheduler) {

    class TaskEntry(@JvmField val task: Task, @JvmField val saveTime: Long)

    @Suppress("UNCHECKED_CAST")
    val queue = PriorityBlockingQueue<TaskEntry>(11, PriorityComparator.INSTANCE as Comparator<TaskEntry>)

    /**
     * When the core last submitted a task.
     */
    @Volatile
    var lastSaveTime = 0L

    private var timer: Disposable = DisposableHelper.DISPOSED

    fun saveTask(task: Task): Boolean {
        queue.add(TaskEntry(task, TimerUtil.getElapsedTime()))
        synchronized(this) {
            if (timer.isDisposed) {
                timer = TimerUtil.startFixedTimer(1000L, looper) { check() }
            }
        }
        return true
    }

    private fun check(): Boolean {
        val now = TimerUtil.getElapsedTime()
        for (entry in queue) {
            if (lastSaveTime > entry.saveTime) {
                if (queue.remove(entry)) core.startTask(entry.task)
            } else if (now - entry.saveTime >= entry.task.totalTimeout) {
                if (queue.remove(entry)) {
                    core.netHook.onTaskEnd(entry.task.taskId, entry.task.cmdId, entry.task.userContext, 2, -1)
                }
            }
        }
        synchronized(this) {
            if (queue.isEmpty()) timer.dispose()
        }
        return true
    }

    fun cancel(taskId: Int): Boolean {
        val entry = queue.firstOrNull { it.task.taskId == taskId } ?: return false
        return queue.remove(entry)
    }

    /**
     * Drops the saved tasks.
     */
    fun clear() {
        queue.clear()
    }

    fun reset() {
        synchronized(this) {
            timer.dispose()
        }
        queue.clear()
    }
}
