package com.qiniu.android.storage;

/**
 * Stand-in for the Qiniu Android upload SDK: upload progress, percent from 0.0 to 1.0.
 */
public interface UpProgressHandler {
    void progress(String key, double percent);
}
