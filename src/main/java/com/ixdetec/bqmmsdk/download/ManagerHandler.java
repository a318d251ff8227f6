/*
 * Runs on the main looper as DownloadManager's handler and turns the final codes posted by tasks
 * into manager calls. Batch codes 11 and 13, and 16 and 17, go to the emoji and web-emoji callback
 * methods, which look up the callback by task key. Package and zip outcomes, 10 and 14, end in
 * onTaskFinished, which frees the slot and starts the next queued task. Any other code is ignored.
 */
package com.ixdetec.bqmmsdk.download;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.valnezo.store.api.CallbackApi;

/**
 * 处理批量下载完成/失败的消息
 */
public class ManagerHandler extends Handler {

    private final DownloadManager manager;

    public ManagerHandler(DownloadManager manager, Looper mainLooper) {
        super(mainLooper);
        this.manager = manager;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 11: // emoji批量下载完成
                DownloadManager.onEmojiBatchDone(manager, (EmojiBatchTask) msg.obj);
                break;
            case 16: // 网络表情批量下载完成
                DownloadManager.onWebEmojiBatchDone(manager, (WebEmojiBatchTask) msg.obj);
                break;
            case 13: // emoji批量下载失败
                // Only the key is passed on, since finding and clearing the callback needs nothing
                // else.
                final EmojiBatchTask task = (EmojiBatchTask) msg.obj;
                DownloadManager.onEmojiFailed(manager, task.getKey());
                break;
            case 17: // 网络表情批量下载失败
                final WebEmojiBatchTask webEmojiBatchTask = (WebEmojiBatchTask) msg.obj;
                DownloadManager.onWebEmojiFailed(manager, webEmojiBatchTask.getKey());
                break;

            case 14: // 表情包下载失败
                // A failure skips the CallbackApi report and the broadcast and goes straight to
                // releasing the slot.
                DownloadManager.onTaskFinished(manager, (DownloadTask) msg.obj);
                break;
            case 10: // 表情包下载成功
                DownloadTask downloadTask = (DownloadTask) msg.obj;

                // A success reports "download" to CallbackApi only for a non-empty guid. The
                // broadcast and slot release below run either way.
                if (!TextUtils.isEmpty(downloadTask.getPackage().getGuid())) {
                    CallbackApi.sendPackageCallback(downloadTask.getPackage().getGuid(), "download");
                }

                manager.notifyPackageAdded(downloadTask.getPackage().getGuid(), downloadTask.getPackage());
                DownloadManager.onTaskFinished(manager, downloadTask);
                break;
        }
    }



}
