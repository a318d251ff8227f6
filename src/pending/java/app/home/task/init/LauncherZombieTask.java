package app.home.task.init;

import c0.a.a.a.a.b;
import c0.a.a.a.a.g;

import com.dorvinia.cylavik.sdk.platformtools.executor.ThreadExecutor;

public class LauncherZombieTask extends g {

    public b handler;

    public LauncherZombieTask() {
        super("LauncherZombieTask");
        handler = new b();
        // The handler is registered here so that the call run schedules 2000 ms later reaches the
        // registered handler.
        setCompleteHandler(handler);
    }

    @Override
    public void run() {
        // Completes the handler two seconds later on the IO executor
        ThreadExecutor.IO.executor.schedule(() -> handler.a(), 2000L);
    }
}
