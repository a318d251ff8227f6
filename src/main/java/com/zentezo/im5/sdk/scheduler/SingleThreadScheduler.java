package com.zentezo.im5.sdk.scheduler;

import com.zentezo.im5.sdk.executor.Schedulers;

/**
 * Runs the command on the single thread, one command at a time in order.
 */
public class SingleThreadScheduler implements Scheduler {

    @Override
    public void execute(Runnable command) {
        Schedulers.singleExecutor.execute(command);
    }
}
