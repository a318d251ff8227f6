/*
 * Maps a task type string to a new Task for an ITaskCreator task graph; each call builds a fresh
 * object, and only the permission and home tasks receive the activity.
 */
package app.home.task

import app.home.task.init.HomePageLoadTask
import app.home.task.init.HomeTask
import app.home.task.init.LauncherZombieTask
import app.home.task.init.StartupPermissionTask
import app.startup.task.init.ConfigTask
import app.startup.task.init.EmptyTask
import com.alibaba.android.alpha.ITaskCreator
import com.alibaba.android.alpha.Task
import com.velmero.im.ImTask
import com.talletra.MainActivity

class HomeTaskFactory(val activity: MainActivity) : ITaskCreator {
    override fun createTask(type: String?): Task {
        return when (type) {
            "PermissionReqTask" -> {
                StartupPermissionTask(activity)
            }
            "HomeTask" -> {
                HomeTask(activity)
            }
            "LauncherZombieTask" -> {
                LauncherZombieTask()
            }
            "HomePageLoadTask" -> {
                HomePageLoadTask()
            }
            "TASK_IM" -> {
                ImTask()
            }
            "ConfigTask" -> {
                ConfigTask()
            }
            else -> {
                // Any unknown type, or a null one, yields an EmptyTask that carries that type
                // instead of failing.
                EmptyTask(type)
            }
        }
    }
}
