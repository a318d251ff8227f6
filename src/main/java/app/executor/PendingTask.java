/*
 * Entries that HandlerScheduler queues while it has no Handler. The subclass type tells its replay
 * loop whether to post a runnable, start a Timer task after a delay or at a date, or send a
 * FutureTask as a message.
 */
package app.executor;

import java.util.Date;
import java.util.concurrent.FutureTask;

public class PendingTask {

    public static class RunnableEntry extends PendingTask {
        public Runnable runnable;

        public RunnableEntry(Runnable runnable) {
            this.runnable = runnable;
        }
    }

    public static class DelayedEntry extends PendingTask {
        public ScheduledTask task;
        public long delay;

        public DelayedEntry(ScheduledTask task, long delay) {
            this.task = task;
            this.delay = delay;
        }
    }

    public static class DatedEntry extends PendingTask {
        public Date date;
        public ScheduledTask task;
    }


    public static class FutureEntry extends PendingTask {
        public FutureTask future;
    }
}
