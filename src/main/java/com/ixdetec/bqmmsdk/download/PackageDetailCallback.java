/*
 * Receives the package-detail response that DownloadManager requests for a package task whose
 * emoji list was empty. On success it converts the returned emojis, stores them on the package and
 * starts the file downloads with the manager's handler. On failure it resets the package state to
 * "nomal", marks the task FAIL, notifies listeners and calls onTaskFinished. That removes the task
 * from pendingTasks so the next queued one can start.
 */
package com.ixdetec.bqmmsdk.download;

import com.valnezo.store.net.ResultCallback;
import com.valnezo.store.net.model.PackageItem;
import app.log.Logger;
import com.ixdetec.bqmmsdk.bean.Emoji;
import com.ixdetec.bqmmsdk.data2.PackageStateStore;
import com.ixdetec.bqmmsdk.data2.StoreBeanConverter;

import java.util.List;

public class PackageDetailCallback extends ResultCallback<PackageItem> {

    private final DownloadManager manager;
    private final EmojiPackageTask task;

    public PackageDetailCallback(DownloadManager manager, EmojiPackageTask task) {
        this.manager = manager;
        this.task = task;
    }

    @Override
    public void onSuccess(PackageItem detail, long offset) {
        List<Emoji> emojis = StoreBeanConverter.toEmojis(detail.getEmojis());
        // The state is set to DOWNLOADING before starting because EmojiPackageHandler counts
        // successes only in that state.
        task.state = DownloadTask.State.DOWNLOADING;
        task.getPackage().setEmojis(emojis);
        task.startDownload(DownloadManager.getHandler(manager));
    }

    @Override
    public void onFailure(int errorcode, String errormsg) {
        Logger.log("errorcode=" + String.valueOf(errorcode) + " " + errormsg + " when getPackageDetail");
        PackageStateStore.getInstance().setState(task.getPackage().getGuid(), "nomal");
        task.state = DownloadTask.State.FAIL;
        TaskCallback.getInstance().onTaskChanged(task);
        DownloadManager.onTaskFinished(manager, task);
    }


}
