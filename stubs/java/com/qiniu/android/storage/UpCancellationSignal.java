package com.qiniu.android.storage;

/**
 * Stand-in for the Qiniu Android upload SDK: polled while the file is sent; true stops the upload.
 */
public interface UpCancellationSignal {
    boolean isCancelled();
}
