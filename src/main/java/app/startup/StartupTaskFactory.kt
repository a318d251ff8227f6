/*
 * Maps startup task ids from the task graph to new Task instances. Each call builds a fresh
 * object. Any id not listed falls through to an EmptyTask carrying that id, so an unknown or
 * misspelt id still yields a task rather than an exception.
 */
package app.startup

import androidx.annotation.CallSuper

import com.alibaba.android.alpha.Task
import com.alibaba.android.alpha.ITaskCreator

import app.startup.task.ext.LoadLibraryTask
import app.startup.task.ext.ArouterInitTask
import app.startup.task.ext.CobubInitTask
import app.startup.task.ext.TingyunInitTask
import app.startup.task.ext.logan.LoganTask
import app.startup.task.init.BaseInitTask
import app.startup.task.init.EmptyTask
import app.startup.task.init.SensorsInitTask

import com.velmero.common.startup.task.component.RdsTask

open class StartupTaskFactory : ITaskCreator {
    /**
     * Subclasses that override createTask must call super, so the ids handled here still resolve.
     */
    @CallSuper
    override fun createTask(taskId: String): Task {
        return when (taskId) {
            "LoadLibraryTask" -> LoadLibraryTask()

            "ARouter" -> ArouterInitTask()
            "tingyun" -> TingyunInitTask()
            "cobub" -> CobubInitTask()
            "rds" -> RdsTask()
            "LoganTask" -> LoganTask()
            "BaseInitTask" -> BaseInitTask()
            "SensorsInit" -> SensorsInitTask()
            else -> EmptyTask(taskId)
        }
    }


}
