/*
 * Runs work on the Android main thread through a Handler bound to the main Looper. Delayed work
 * waits on the inherited daemon Timer, and the task it fires posts the runnable to that Handler.
 * The delay therefore runs on the Timer thread and the work on the main thread, while
 * handleMessage runs FutureTask messages.
 */
package app.executor;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.concurrent.FutureTask;

/**
 * ui thread
 */
public class MainThreadScheduler extends TimerScheduler implements Scheduler, Handler.Callback {

    public android.os.Handler handler;

    public MainThreadScheduler() {
        this.handler = new Handler(Looper.getMainLooper(), this);
    }

    @Override
    public void execute(Runnable runnable) {
        handler.post(runnable);
    }

    @Override
    public ScheduledTask schedule(Runnable runnable, long delay) {
        ScheduledTask task = createTask(runnable);
        timer.schedule(task, delay);
        return task;
    }

    /**
     * These tasks never set disposable, so cancel falls back to TimerTask.cancel and stops a run
     * only before the Timer fires.
     */
    @Override
    public ScheduledTask createTask(final Runnable action) {
        return new ScheduledTask() {
            @Override
            public void run() {
                handler.post(action);
            }
        };
    }

    @Override
    public boolean handleMessage(Message msg) {
        Object obj = msg.obj;
        if (obj instanceof FutureTask) {
            ((FutureTask) obj).run();
            return true;
        }
        return false;
    }

}
