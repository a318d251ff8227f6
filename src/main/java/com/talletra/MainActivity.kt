/*
 * Opens the home screen. On the first creation in the process it builds a LauncherStartup task
 * graph from HomeTaskFactory tasks and starts it with LauncherLogger as listener. On every later
 * creation it runs HomeTask directly.
 */
package com.talletra

import android.os.Bundle
import app.home.task.LauncherLogger
import app.home.task.HomeTaskFactory
import app.home.task.init.HomeTask
import app.log.Logger
import com.alibaba.android.alpha.Project
import com.alibaba.android.arouter.facade.annotation.Route
import com.velmero.common.base.BaseActivity

@Route(path = "/app/MainActivity")
class MainActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // getAndSet makes the graph build at most once per process, and every later onCreate, for
        // example after the activity is recreated, takes the else branch.
        if (!LauncherLogger.initialized.getAndSet(true)) {
            Project.Builder().apply {
                setProjectName("LauncherStartup")
                withTaskCreator(HomeTaskFactory(this@MainActivity))
                add("PermissionReqTask")
                add("TASK_IM")
                // after() binds to the task added just before it. This yields PermissionReqTask,
                // then TASK_IM and ConfigTask, then HomeTask, then LauncherZombieTask and finally
                // HomePageLoadTask.
                after("PermissionReqTask")
                add("ConfigTask")
                after("PermissionReqTask")
                add("HomeTask")
                after("PermissionReqTask", "ConfigTask", "TASK_IM")
                add("LauncherZombieTask")
                after("HomeTask")
                setOf("HomePageLoadTask").forEach { tag ->
                    add(tag)
                    after("LauncherZombieTask")
                }
            }.create().apply { addOnProjectExecuteListener(LauncherLogger.INSTANCE) }.start()
        } else {
            HomeTask(this).run()
            Logger.tag("==ALPHA==").info("LauncherStartup into home page!")
        }
    }
}
