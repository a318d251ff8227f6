package com.ixdetec.bqmmsdk.download.task;

/**
 * A DownloadListener of a detail page.
 */
public interface DownloadObserver extends DownloadListener {
}
