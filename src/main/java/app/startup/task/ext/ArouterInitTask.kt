package app.startup.task.ext

import app.util.AppContext
import app.util.MainHandler
import com.alibaba.android.alpha.Task
import com.alibaba.android.arouter.launcher.ARouter

/**
 * Sets up ARouter for the whole app. AppShell runs it on the main thread before any other startup
 * task, since the later tasks and activities navigate through it.
 */
class ArouterInitTask : Task("ARouter", true) {
    override fun run() {
        // Logging and debug mode only in debug builds of the app (MainHandler's flag).
        if (MainHandler.getEnabled()) {
            ARouter.openLog()
            ARouter.openDebug()
        }
        ARouter.init(AppContext.getApplication())
    }
}
