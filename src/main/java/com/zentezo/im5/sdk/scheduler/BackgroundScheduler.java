package com.zentezo.im5.sdk.scheduler;

import com.zentezo.im5.sdk.executor.Schedulers;

/**
 * Runs the command on the database pool.
 */
public class BackgroundScheduler implements Scheduler {

    @Override
    public void execute(Runnable command) {
        Schedulers.getDbExecutor().execute(command);
    }
}
