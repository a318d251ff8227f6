/*
 * Tracks the file downloads of one EmojiPackageTask on the main looper. Each success notifies
 * TaskCallback listeners and, while the task is DOWNLOADING, adds one to progress. When progress
 * reaches total, the handler saves the package and emoji paths, sets the package state to "nomal",
 * marks the task DONE and posts code 10 to the manager's handler. The first failure marks the task
 * FAIL and posts code 14; later failures are ignored, and successes after a failure no longer
 * count.
 */
package com.ixdetec.bqmmsdk.download;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.ixdetec.bqmmsdk.data.SdkManager;
import com.ixdetec.bqmmsdk.data2.PackageStateStore;

public class EmojiPackageHandler extends Handler {

    private final EmojiPackageTask task;

    public EmojiPackageHandler(EmojiPackageTask task, Looper looper) {
        super(looper);
        this.task = task;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 8: // 单个文件下载成功

                // Listeners are told of each success before progress is updated, so they see the
                // count from before this file.
                TaskCallback.getInstance().onTaskChanged((DownloadTask) task);
                synchronized (task) {
                    if (task.state.equals(DownloadTask.State.DOWNLOADING)) {
                        task.setProgress(task.getProgress() + 1f);
                        // The exact float comparison holds because both sides are whole counts.
                        // For example, 10 emojis give a total of 21, reached on the twenty-first
                        // success.
                        if (task.getProgress() == task.getTotal()) {
                            EmojiPackageTask.downloadEmojis(task.getPackage(), SdkManager.getInstance().getContext());
                            PackageStateStore.getInstance().setState(task.getPackage().getGuid(), "nomal");
                            task.state = DownloadTask.State.DONE;
                            TaskCallback.getInstance().onTaskChanged(task);
                            EmojiPackageTask.sendResult(task, task, 10);
                        }
                    }
                }
                break;
            case 9: // 单个文件下载失败
                synchronized (task) {
                    // Only the first failure continues, so onTaskFinished runs once per task and
                    // not once per failed file.
                    if (task.state.equals(DownloadTask.State.FAIL)) {
                        break;
                    }
                    task.state = DownloadTask.State.FAIL;
                }
                PackageStateStore.getInstance().setState(task.getPackage().getGuid(), "nomal");
                TaskCallback.getInstance().onTaskChanged((DownloadTask) task);
                EmojiPackageTask.sendResult(task, task, 14);
                break;
        }
    }
}
