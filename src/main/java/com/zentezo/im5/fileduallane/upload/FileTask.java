package com.zentezo.im5.fileduallane.upload;

import com.zentezo.im5.fileduallane.bean.OSSUploadData;

import java.io.File;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * One file to upload, its upload data once the server issued it, and its callback.
 */
public class FileTask {

    private static final AtomicInteger ids = new AtomicInteger(1);

    private final int taskId = ids.getAndIncrement();
    private final File upLoadFile;
    private final UploadCallback callback;
    private volatile OSSUploadData ossUploadData;
    private volatile boolean cancel;

    public FileTask(File upLoadFile, UploadCallback callback) {
        this.upLoadFile = upLoadFile;
        this.callback = callback;
    }

    public int getTaskId() {
        return taskId;
    }

    public File getUpLoadFile() {
        return upLoadFile;
    }

    public UploadCallback getCallback() {
        return callback;
    }

    public OSSUploadData getOSSUploadData() {
        return ossUploadData;
    }

    public void setOSSUploadData(OSSUploadData ossUploadData) {
        this.ossUploadData = ossUploadData;
    }

    public boolean isCancel() {
        return cancel;
    }

    public void cancel() {
        cancel = true;
    }
}
