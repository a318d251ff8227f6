package com.zentezo.im5.fileduallane;

import android.content.Context;

import com.zentezo.im5.fileduallane.base.Configure;
import com.zentezo.im5.fileduallane.upload.FileTask;
import com.zentezo.im5.fileduallane.upload.FileUploadManager;
import com.zentezo.im5.fileduallane.upload.UploadCallback;

import java.io.File;

/**
 * Entry of the upload layer: init with the context and settings, then upload files.
 */
public final class FileTransferClient {

    private FileTransferClient() {
    }

    public static void init(Context context, Configure configure) {
        Configure.getInstance().setHeadInfo(configure.getHeadInfo());
        Configure.getInstance().setShortLinkHost(configure.getShortLinkHost());
        FileUploadManager.getInstance().init(context);
    }

    public static FileTask upload(File file, UploadCallback callback) {
        FileTask task = new FileTask(file, callback);
        FileUploadManager.getInstance().upload(task);
        return task;
    }
}
