/*
 * Common contract: run a runnable now, or after a delay in Timer milliseconds, returning a
 * cancellable task.
 */
package app.executor;

public interface Scheduler {
    void execute(Runnable runnable);

    ScheduledTask schedule(Runnable runnable, long delay);
}
