package app.startup;

import com.alibaba.android.alpha.OnProjectExecuteListener;

import app.log.Logger;

/**
 * Logs the application's startup project to the ==ALPHA== log: its start, each task as it
 * finishes, and its finish. The launcher's project has its sibling in LauncherLogger.
 */
public final class AppStartupLogger implements OnProjectExecuteListener {

    public static final AppStartupLogger instance = new AppStartupLogger();

    @Override
    public void onProjectStart() {
        Logger.tag("==ALPHA==").info("ApplicationStartup project start!");
    }

    @Override
    public void onTaskFinish(String taskName) {
        Logger.tag("==ALPHA==").info("ApplicationStartup task " + taskName + " finish!");
    }

    @Override
    public void onProjectFinish() {
        Logger.tag("==ALPHA==").info("ApplicationStartup project finish!");
    }
}
