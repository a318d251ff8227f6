package com.zentezo.im5.sdk.scheduler;

import com.zentezo.im5.sdk.executor.Schedulers;

/**
 * Runs the command on the pool for short-lived threads.
 */
public class NewThreadScheduler implements Scheduler {

    @Override
    public void execute(Runnable command) {
        Schedulers.getNewExecutor().execute(command);
    }
}
