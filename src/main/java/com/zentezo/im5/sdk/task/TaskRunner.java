package com.zentezo.im5.sdk.task;

import com.zentezo.im5.sdk.concurrent.ResultListener;
import com.zentezo.im5.sdk.concurrent.Task;
import com.zentezo.im5.sdk.scheduler.Scheduler;
import com.zentezo.im5.sdk.scheduler.SchedulerFactory;

/**
 * Runs a Task on one scheduler and hands its result to a listener on another:
 * create(task).runOn(s1).callbackOn(s2).subscribe(listener), or execute() to drop the result.
 * Both default to running in place.
 */
public class TaskRunner<T> {

    private final Task<T> task;
    private Scheduler runScheduler = SchedulerFactory.createImmediateScheduler();
    private Scheduler callbackScheduler = SchedulerFactory.createImmediateScheduler();

    private TaskRunner(Task<T> task) {
        this.task = task;
    }

    public static <T> TaskRunner<T> create(Task<T> task) {
        return new TaskRunner<>(task);
    }

    public TaskRunner<T> runOn(Scheduler scheduler) {
        this.runScheduler = scheduler;
        return this;
    }

    public TaskRunner<T> callbackOn(Scheduler scheduler) {
        this.callbackScheduler = scheduler;
        return this;
    }

    public void subscribe(ResultListener<T> listener) {
        runScheduler.execute(new DispatchTask(task, callbackScheduler, listener));
    }

    public void execute() {
        runScheduler.execute(new DispatchTask(task, null, null));
    }
}
