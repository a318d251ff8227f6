package com.zentezo.im5.sdk.scheduler;

/**
 * Runs the command at once on the calling thread.
 */
public class ImmediateScheduler implements Scheduler {

    @Override
    public void execute(Runnable command) {
        command.run();
    }
}
