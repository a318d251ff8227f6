package com.ixdetec.bqmmsdk.download.task;

import com.ixdetec.bqmmsdk.download.DownloadTask;

/**
 * Told on the main thread whenever a package download changes (progress, done, failed).
 */
public interface DownloadListener {

    void notifyUpdate(DownloadTask task);
}
