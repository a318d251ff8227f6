/*
 * Runs all work on one background HandlerThread started by the constructor, whose Handler exists
 * only once its looper is ready. Until then, execute, schedule and firing BackgroundTasks add
 * entries to pendingTasks. onLooperPrepared creates the Handler and replays that queue under the
 * same lock, so each entry queued before the Handler existed is handed over once. Delays are
 * counted by the inherited Timer, whose task then posts the runnable to the Handler, and
 * handleMessage runs FutureTask messages on the same thread.
 */
package app.executor;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import app.executor.PendingTask.DatedEntry;
import app.executor.PendingTask.DelayedEntry;
import app.executor.PendingTask.FutureEntry;
import app.executor.PendingTask.RunnableEntry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.FutureTask;

/**
 * single thread
 */
public class HandlerScheduler extends TimerScheduler implements Scheduler, Handler.Callback {

    public Handler handler;
    public List<PendingTask> pendingTasks = Collections.synchronizedList(new ArrayList<PendingTask>(4));

    public HandlerScheduler() {
        new HandlerThread("BackgroundThreadExecutor", 10) {
            @Override
            public void onLooperPrepared() {
                // Setting handler and draining the queue inside the pendingTasks lock means a
                // caller that saw handler as null and takes the lock afterwards finds it set,
                // rather than adding an entry after the drain.
                synchronized (pendingTasks) {
                handler = new Handler(getLooper(), HandlerScheduler.this);
                if (!pendingTasks.isEmpty()) {
                    for (PendingTask task : pendingTasks) {
                        if (task instanceof RunnableEntry) {
                            handler.post(((RunnableEntry) task).runnable);
                        } else if (task instanceof DelayedEntry) {
                            DelayedEntry delayedEntry = (DelayedEntry) task;
                            // Tasks cancelled while queued are dropped. Delays start only now, so
                            // schedule(r, 500) called before the looper was ready runs about 500
                            // ms after this point, not after the call.
                            if (!delayedEntry.task.cancelled)
                                timer.schedule(delayedEntry.task, delayedEntry.delay);
                        } else if (task instanceof DatedEntry) {
                            DatedEntry datedEntry = (DatedEntry) task;
                            if (!datedEntry.task.cancelled)
                                timer.schedule(datedEntry.task, datedEntry.date);
                        } else if (task instanceof FutureEntry) {
                            FutureEntry futureEntry = (FutureEntry) task;
                            if (!futureEntry.future.isCancelled()) {
                                // Futures go through a message so that handleMessage runs them on
                                // this thread.
                                Message message = Message.obtain();
                                message.obj = futureEntry.future;
                                handler.sendMessage(message);
                            }
                        }
                    }
                    // Cleared after the loop, still under the lock, so replayed entries are not
                    // kept.
                    pendingTasks.clear();
                }
                }
            }
        }.start();
    }

    @Override
    public void execute(Runnable runnable) {
        // Fast path without the lock; the second check inside the lock covers a Handler set
        // between the two reads.
        if (handler != null) {
            handler.post(runnable);
        } else {
            synchronized (pendingTasks) {
                if (handler != null) {
                    handler.post(runnable);
                } else {
                    pendingTasks.add(new RunnableEntry(runnable));
                }
            }
        }
    }

    @Override
    public ScheduledTask schedule(Runnable runnable, long delay) {
        if (handler != null) {
            ScheduledTask task = createTask(runnable);
            timer.schedule(task, delay);
            return task;
        }
        // Created before the lock so that the caller holds a cancellable task even while it waits
        // in the queue.
        ScheduledTask task = new BackgroundTask(this, runnable);
        synchronized (pendingTasks) {
            if (handler != null) {
                timer.schedule(task, delay);
            } else {
                // The delay is stored, not started, so the Timer measures it from when the looper
                // becomes ready.
                pendingTasks.add(new DelayedEntry(task, delay));
            }
        }
        return task;
    }

    @Override
    public ScheduledTask createTask(final Runnable runnable) {
        return new BackgroundTask(this, runnable);
    }

    /**
     * Returning false for other messages lets Handler fall back to its own handleMessage.
     */
    @Override
    public boolean handleMessage(Message msg) {
        Object obj = msg.obj;
        if (obj instanceof FutureTask) {
            ((FutureTask) obj).run();
            return true;
        }
        return false;
    }

    /**
     * Timer task that fires on the Timer thread and posts its runnable to the owning scheduler's
     * Handler, or queues it as a RunnableEntry under the same two-step lock check as execute when
     * the Handler is still null.
     */
    public class BackgroundTask extends ScheduledTask {

        public final Runnable runnable;
        public final HandlerScheduler executor;

        BackgroundTask(HandlerScheduler executor, Runnable runnable) {
            this.executor = executor;
            this.runnable = runnable;
        }

        @Override
        public void run() {
            if (executor.handler != null) {
                executor.handler.post(runnable);
            } else {
                synchronized (executor.pendingTasks) {
                    if (executor.handler != null) {
                        executor.handler.post(runnable);
                    } else {
                        executor.pendingTasks.add(new RunnableEntry(runnable));
                    }
                }
            }
        }
    }

}
