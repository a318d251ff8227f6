/*
 * Runs a Task on the calling thread, then hands its result to the given Scheduler, wrapped in a
 * CallbackRunnable, for delivery to the listener.
 */
package com.zentezo.im5.sdk.task;

import com.zentezo.im5.sdk.concurrent.ResultListener;
import com.zentezo.im5.sdk.concurrent.Task;
import com.zentezo.im5.sdk.scheduler.Scheduler;

public class DispatchTask implements Runnable {

    public Scheduler scheduler;

    public ResultListener callback;

    public final Task source;

    public DispatchTask(Task source, Scheduler scheduler, ResultListener callback) {
        this.source = source;
        this.scheduler = scheduler;
        this.callback = callback;
    }

    @Override
    public void run() {
        Object result = this.source.call();
        // With no scheduler the result is dropped; if call throws, the exception leaves run and no
        // callback is posted.
        if (this.scheduler != null) {
            this.scheduler.execute(new CallbackRunnable(this.callback, result));
        }
    }
}
