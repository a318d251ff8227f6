// Stand-in for the missing part of the emoji store SDK (its own source is not in this project).
package com.valnezo.core.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Runs SDK background work (fetching, frame decoding) on a small pool. */
public class TaskRunner {
    public static final ExecutorService executor = Executors.newFixedThreadPool(2);

    public static void execute(Runnable task) {
        executor.execute(task);
    }
}
