package com.zentezo.im5.sdk.scheduler;

/**
 * Where a TaskRunner runs work or delivers results.
 */
public interface Scheduler {

    void execute(Runnable command);
}
