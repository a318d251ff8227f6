package app.home.task;

import com.alibaba.android.alpha.OnProjectExecuteListener;

import app.log.Logger;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Shared start/finish logger; onProjectStart and onProjectFinish write to the ==ALPHA== log,
 * and onTaskFinish ignores its message.
 */
public final class LauncherLogger implements OnProjectExecuteListener {

    public static final LauncherLogger INSTANCE = new LauncherLogger();
    public static final AtomicBoolean initialized = new AtomicBoolean(false);

    @Override
    public void onTaskFinish(String s) {
    }

    @Override
    public void onProjectStart() {
        Logger.getLogger("==ALPHA==").log("LauncherStartup project start!", new Object[0]);
    }

    @Override
    public void onProjectFinish() {
        Logger.getLogger("==ALPHA==").log("LauncherStartup project finish!", new Object[0]);
    }
}
