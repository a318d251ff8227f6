/*
 * Handles the progress of one ZipDownloadTask on the main looper. A success message while the task
 * is DOWNLOADING adds one to progress. When progress equals total, the handler saves the package,
 * resets its state to "nomal", marks the task DONE and posts code 10 to the manager's handler. An
 * unzip failure (15) carries the zip directory, which retryOrFail deletes before restarting or
 * giving up.
 */
package com.ixdetec.bqmmsdk.download;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.ixdetec.bqmmsdk.data2.PackageStateStore;

import java.io.File;

public class ZipDownloadHandler extends Handler {

    private final ZipDownloadTask task;

    public ZipDownloadHandler(ZipDownloadTask task, Looper looper) {
        super(looper);
        this.task = task;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 8: // 单个文件下载成功
                if (task.state.equals(DownloadTask.State.DOWNLOADING)) {
                    task.setProgress(task.getProgress() + 1f);
                    if (task.getProgress() == task.getTotal()) {
                        ZipDownloadTask.savePackage(task.getPackage());
                        PackageStateStore.getInstance().setState(task.getPackage().getGuid(), "nomal");
                        task.state = DownloadTask.State.DONE;
                        ZipDownloadTask.sendResult(task, task, 10);
                    }
                }
                break;
            case 15: // 解压失败
                final File zipDirectory = (File) msg.obj;
                ZipDownloadTask.retryOrFail(task, zipDirectory);
                break;
        }
    }
}
