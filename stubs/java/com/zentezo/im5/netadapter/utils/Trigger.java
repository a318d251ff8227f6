/*
 * Stand-in for the relocated IM5 network adapter (outside code): runs an executor once after a
 * delay in milliseconds, again while it returns true, until cancelled.
 */
package com.zentezo.im5.netadapter.utils;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class Trigger {

    private static final ScheduledExecutorService TIMER = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "IM5Trigger");
        t.setDaemon(true);
        return t;
    });

    private final TriggerExecutor executor;
    private final long delay;
    private volatile boolean cancelled;
    private volatile ScheduledFuture<?> future;

    public Trigger(TriggerExecutor executor, long delay) {
        this.executor = executor;
        this.delay = Math.max(delay, 0);
        schedule();
    }

    private void schedule() {
        future = TIMER.schedule(() -> {
            if (!cancelled && executor.execute() && !cancelled) {
                schedule();
            }
        }, delay, TimeUnit.MILLISECONDS);
    }

    public void cancel() {
        cancelled = true;
        ScheduledFuture<?> f = future;
        if (f != null) {
            f.cancel(false);
        }
    }
}
