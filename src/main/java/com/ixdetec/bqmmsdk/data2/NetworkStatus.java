// Stands in for the missing part of the emoji store SDK (its own source is not in this project).
package com.ixdetec.bqmmsdk.data2;

import com.ixdetec.bqmmsdk.download.DownloadManager;

/** Busy while package downloads are queued or running. */
public class NetworkStatus {
    public static boolean isBusy() {
        DownloadManager manager = DownloadManager.getInstance();
        return !manager.pendingTasks.isEmpty() || !manager.taskQueue.isEmpty();
    }
}
