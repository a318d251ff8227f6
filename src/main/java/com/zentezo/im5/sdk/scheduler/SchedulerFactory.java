/*
 * Each method returns a new Scheduler on every call. All PoolScheduler instances forward commands
 * to the same static IO pool, so creating many adds no threads.
 */
package com.zentezo.im5.sdk.scheduler;

public class SchedulerFactory {
    
    public static Scheduler createImmediateScheduler() {
        return new ImmediateScheduler();
    }
    
    public static Scheduler createPoolScheduler() {
        return new PoolScheduler();
    }
    
    public static Scheduler createBackgroundScheduler() {
        return new BackgroundScheduler();
    }
    
    public static Scheduler createNewThreadScheduler() {
        return new NewThreadScheduler();
    }
    
    public static Scheduler createSingleThreadScheduler() {
        return new SingleThreadScheduler();
    }
}
