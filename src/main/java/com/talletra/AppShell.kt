/*
 * Boots the application process. The base context is published through AppContext before anything
 * else runs. onCreate then runs the ARouter task synchronously and builds an alpha Project from
 * named tasks that TaskFactory turns into runnables. The project reports its progress to
 * AppStartupLogger and is started as the last step.
 */
package com.talletra

import android.app.Application
import android.content.Context
import app.home.task.TaskFactory
import app.log.Logger
import app.startup.AppStartupLogger
import app.util.AppContext
import app.util.MainHandler
import com.alibaba.android.alpha.Project

class AppShell : Application() {
    override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(base)
        // Done in attachBaseContext rather than onCreate, so later startup steps that read
        // AppContext already find it set.
        AppContext.init(base)
        AppContext.setApplication(this)
        MainHandler.setEnabled(false)
    }

    override fun onCreate() {
        super.onCreate()
        val listener = AppStartupLogger.instance
        val taskCreator = TaskFactory()
        val builder = Project.Builder()
        builder.setProjectName("ApplicationStartup")
        builder.withTaskCreator(taskCreator)
        // these tasks run synchronously on the main thread before the startup project is built
        for (name in setOf("ARouter")) {
            Logger.tag("==ALPHA==").info("ApplicationStartup main task  $name run!")
            taskCreator.createTask(name).run()
            Logger.tag("==ALPHA==").info("ApplicationStartup main task  $name has run to completion!")
        }
        // No after() calls are made, so the shown code declares no ordering among these eight
        // tasks. The listener is attached before start() so that it observes the whole run.
        val project = builder
            .add("BaseInitTask")
            .add("LoganTask")
            .add("LoadLibraryTask")
            .add("PushInit")
            .add("SensorsInit")
            .add("cobub")
            .add("tingyun")
            .add("rds")
            .create()
        project.addOnProjectExecuteListener(listener)
        project.start()
    }
}
