/*
 * Startup task whose completion is signalled through its own CompleteHandler rather than by run
 * returning; run only schedules that signal two seconds later.
 */
package app.home.task.init;

import com.alibaba.android.alpha.CompleteHandler;
import com.alibaba.android.alpha.Task;

import com.dorvinia.cylavik.sdk.platformtools.executor.ThreadExecutor;

public class LauncherZombieTask extends Task {

    public CompleteHandler handler;

    public LauncherZombieTask() {
        super("LauncherZombieTask");
        handler = new CompleteHandler();
        setCompleteHandler(handler);
    }

    @Override
    public void run() {
        // Completes the handler two seconds later on the IO executor
        ThreadExecutor.IO.executor.schedule(() -> handler.complete(), 2000L);
    }
}
