package app.startup.task.init

import com.alibaba.android.alpha.Task

/**
 * Stands for a task id that no factory maps: it keeps the id, so tasks added after it still find
 * it, and does nothing when it runs.
 */
class EmptyTask(taskId: String?) : Task(taskId) {
    override fun run() {
    }
}
