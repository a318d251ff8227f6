package com.ixdetec.bqmmsdk.download;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The thread pool the file downloads run on.
 */
public class DownloadExecutor {

    private static final DownloadExecutor instance = new DownloadExecutor();

    private final ExecutorService executor = Executors.newFixedThreadPool(3);

    public static DownloadExecutor getInstance() {
        return instance;
    }

    public void execute(Runnable runnable) {
        executor.execute(runnable);
    }
}
