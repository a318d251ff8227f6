/*
 * Builds four shared thread pools once, when the class loads, and exposes them through static
 * fields and getters. Each pool uses NamedThreadFactory, so its threads carry a pool-specific
 * name.
 */
package com.zentezo.im5.sdk.executor;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class Schedulers {

    public static ExecutorService ioExecutor;

    public static ExecutorService newExecutor;

    public static ExecutorService dbExecutor;

    public static ExecutorService singleExecutor;

    static {
        // ThreadPoolExecutor adds threads beyond the core count only once the queue is full. With
        // 3 core threads, 1000 queue slots and a maximum of 30 threads, 30 tasks run and 1000
        // wait; the 1031st concurrent submission is rejected with RejectedExecutionException.
        // Extra threads exit after 60 ms idle.
        ioExecutor =
                new ThreadPoolExecutor(3, 30, 60, TimeUnit.MILLISECONDS, new ArrayBlockingQueue<Runnable>(1000) ,new NamedThreadFactory("IM5IOScheduler"));

        newExecutor =
                new ThreadPoolExecutor(2, 200, 60, TimeUnit.MILLISECONDS, new ArrayBlockingQueue<Runnable>(200),new NamedThreadFactory("IM5NewScheduler"));

        dbExecutor =
                new ThreadPoolExecutor(3, 50, 60, TimeUnit.MILLISECONDS, new ArrayBlockingQueue<Runnable>(10000),new NamedThreadFactory("IM5DBScheduler"));

        // The unbounded queue and single thread run tasks one at a time in submission order.
        singleExecutor =
                new ThreadPoolExecutor(1, 1, 60, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>(),new NamedThreadFactory("IM5SingleScheduler"));
    }

    public static ExecutorService getIoExecutor() {
        return ioExecutor;
    }

    public static ExecutorService getNewExecutor() {
        return newExecutor;
    }

    public static ExecutorService getDbExecutor() {
        return dbExecutor;
    }
}
