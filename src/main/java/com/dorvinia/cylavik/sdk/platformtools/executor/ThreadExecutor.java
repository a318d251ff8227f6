package com.dorvinia.cylavik.sdk.platformtools.executor;

import android.os.Handler;

import app.executor.HandlerScheduler;
import app.executor.IoScheduler;
import app.executor.MainThreadScheduler;
import app.executor.ScheduledTask;
import app.executor.Scheduler;

/**
 * The app's shared executors: MAIN runs work on the main thread, IO on the io pool, ASYNC on one
 * background looper thread. Each hands its work to the app.executor scheduler it holds.
 */
public enum ThreadExecutor implements Scheduler {
    MAIN(new MainThreadScheduler()),
    IO(new IoScheduler()),
    ASYNC(new HandlerScheduler());

    public final Scheduler executor;

    ThreadExecutor(Scheduler executor) {
        this.executor = executor;
    }

    /**
     * The main looper's handler of MAIN; the other executors have none.
     */
    public Handler getHandler() {
        return executor instanceof MainThreadScheduler ? ((MainThreadScheduler) executor).handler : null;
    }

    @Override
    public void execute(Runnable runnable) {
        executor.execute(runnable);
    }

    @Override
    public ScheduledTask schedule(Runnable runnable, long delay) {
        return executor.schedule(runnable, delay);
    }
}
