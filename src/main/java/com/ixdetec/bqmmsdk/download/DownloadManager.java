/*
 * Coordinates every kind of download in this package. Package tasks are admitted two at a time
 * into pendingTasks, and the rest wait in taskQueue. Emoji batches, web-emoji batches and zip
 * tasks start at once. Every task posts its final result to the single main-looper handler, a
 * ManagerHandler, which reaches the private on... methods through the static bridges.
 * onTaskFinished then frees a pendingTasks slot and starts at most one queued task. Batch
 * callbacks are stored by task key when a batch starts and removed when its result arrives. A
 * package task without an emoji list first fetches its details through PackageDetailCallback
 * before any file is downloaded.
 */
package com.ixdetec.bqmmsdk.download;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.valnezo.store.api.PackageInfoApi;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.ixdetec.bqmmsdk.bean.EmojiPackage;
import com.ixdetec.bqmmsdk.data.EmojiListener;
import com.ixdetec.bqmmsdk.data.SdkManager;
import com.ixdetec.bqmmsdk.data.WebEmojiListener;
import com.ixdetec.bqmmsdk.data2.PackageStateStore;
import com.ixdetec.bqmmsdk.download.task.DownloadListener;

import java.util.HashMap;
import java.util.concurrent.LinkedBlockingDeque;

/***
 * 接收下载任务，超出并发数的任务排队
 */
public class DownloadManager {

    // 只支持最多两个任务同时下载，其余任务排队

    public static DownloadManager instance;

    public static Context context;

    /**
     * Lazily builds the single instance. It is synchronized so two threads cannot both see null
     * and create two managers with separate queues and maps.
     */
    public static synchronized DownloadManager getInstance() {
        if (instance == null) {
            // context must be set before the constructor runs, because the handler field
            // initializer reads its main looper.
            context = SdkManager.getInstance().getContext();
            instance = new DownloadManager();
        }
        return instance;
    }

    /**
     * Only assigned inside notifyPackageAdded, so it is null until the first package has been
     * announced.
     */
    public LocalBroadcastManager store;

    // 已经添加进来的任务
    public HashMap<String, DownloadTask> pendingTasks = new HashMap<String, DownloadTask>();

    // 未处理的下载任务请求
    public LinkedBlockingDeque<DownloadTask> taskQueue = new LinkedBlockingDeque<DownloadTask>();

    // emoji批量下载完成的回调
    public HashMap<String, EmojiListener> emojiCallbacks = new HashMap<String, EmojiListener>();

    // 网络表情批量下载完成的回调
    public HashMap<String, WebEmojiListener> webEmojiCallbacks = new HashMap<String, WebEmojiListener>();

    /**
     * Tasks receive this handler in startDownload and post their final codes to it, so the results
     * are handled on the main looper.
     */
    public Handler handler = new ManagerHandler(this, context.getMainLooper());

    /**
     * These static bridges let ManagerHandler and PackageDetailCallback reach the manager's
     * handler and its private result methods.
     */
    public static Handler getHandler(DownloadManager instance) {
        return instance.handler;
    }

    public static void onTaskFinished(DownloadManager manager, DownloadTask task) {
        manager.onTaskFinished(task);
    }

    public static void onEmojiBatchDone(DownloadManager manager, EmojiBatchTask task) {
        manager.onEmojiBatchDone(task);
    }

    public static void onWebEmojiBatchDone(DownloadManager manager, WebEmojiBatchTask task) {
        manager.onWebEmojiBatchDone(task);
    }

    public static void onEmojiFailed(DownloadManager manager, String key) {
        manager.onEmojiFailed(key);
    }

    public static void onWebEmojiFailed(DownloadManager manager, String key) {
        manager.onWebEmojiFailed(key);
    }

    public void startEmojiBatch(final EmojiBatchTask task, final EmojiListener callback) {
        // The callback is stored before the batch starts, so the result posted for this key can
        // find it. A second batch started with the same key replaces the earlier callback.
        emojiCallbacks.put(task.getKey(), callback);
        task.startDownload(handler);
    }

    /**
     * The package is marked "downloading" even when it only waits in the queue. Every started task
     * enters pendingTasks, directly or through fetchDetailAndTrack; once two are pending, new ones
     * queue.
     */
    public void startPackageDownload(EmojiPackageTask task) {
        PackageStateStore.getInstance().setState(task.getPackage().getGuid(), "downloading");
        // The limit counts every entry in pendingTasks, including tasks still waiting on their
        // detail request. For example, with two pending, a third call only queues, and it starts
        // when onTaskFinished runs for either of the two.
        if (pendingTasks.size() >= 2) {
            taskQueue.offer(task);
        } else {
            // A null or empty emoji list means the package details have not been loaded, so the
            // files cannot be listed yet; the detail request fills the list and then starts the
            // downloads.
            if ((task.getPackage().getEmojis() == null || task.getPackage().getEmojis().size() == 0)) {
                fetchDetailAndTrack(task);
            } else {
                pendingTasks.put(task.getPackage().getGuid(), task);
                task.startDownload(handler);
            }
        }
    }


    /**
     * Downloads a package: a new task, counted from the start, through startPackageDownload.
     */
    public void download(EmojiPackage emojiPackage) {
        EmojiPackageTask task = new EmojiPackageTask();
        task.setPackage(emojiPackage);
        // The state is set to DOWNLOADING first because EmojiPackageHandler counts finished files
        // only while the task is in that state.
        task.state = DownloadTask.State.DOWNLOADING;
        startPackageDownload(task);
    }

    /**
     * The listener hears every change of every package download until unregistered.
     */
    public void register(DownloadListener listener) {
        // Delegates to the TaskCallback singleton, the same object the package handlers and
        // PackageDetailCallback notify through onTaskChanged.
        TaskCallback.getInstance().register(listener);
    }

    public void unregister(DownloadListener listener) {
        TaskCallback.getInstance().unregister(listener);
    }

    public void startWebEmojiBatch(WebEmojiBatchTask task, WebEmojiListener callback) {
        webEmojiCallbacks.put(task.getKey(), callback);
        task.startDownload(handler);
    }

    /**
     * Zip tasks bypass the two-task limit and pendingTasks; onTaskFinished also starts any zip
     * task it polls from taskQueue.
     */
    public void startZipDownload(ZipDownloadTask zipDownloadTask) {
        zipDownloadTask.startDownload(handler);
    }

    public void notifyPackageAdded(String packageId, EmojiPackage emojiPackage) {
        store = LocalBroadcastManager.getInstance(context);

        // LocalBroadcastManager delivers only inside this process. Receivers match the action
        // "notification_package" and read the package id and package object from the extras.
        Intent intent = new Intent("notification_package");
        intent.putExtra("notification_package", "1");
        intent.putExtra("packagechange_action", "packagechange_action_add");
        intent.putExtra("packagechange_content", packageId);
        intent.putExtra("packagechange_package", emojiPackage);
        store.sendBroadcast(intent);
    }

    /**
     * Runs for a package success (code 10), a package or zip failure (code 14), a zip success
     * (code 10) and a failed detail request. The finished task is removed by package guid.
     */
    private void onTaskFinished(DownloadTask task) {
        if (pendingTasks.size() > 0) {
            if (pendingTasks.containsKey(task.getPackage().getGuid())) {
                pendingTasks.remove(task.getPackage().getGuid());
            }
        }
        // The queue is polled even when the finished task was not pending, so a finishing zip task
        // also releases the next queued task.
        DownloadTask nextTask = taskQueue.poll();
        if (nextTask != null) {
            if (nextTask instanceof EmojiPackageTask) {
                // A queued package task goes through the same emoji-list check as
                // startPackageDownload before it takes a slot.
                if ((nextTask.getPackage().getEmojis() == null || nextTask.getPackage().getEmojis().size() == 0)) {
                    fetchDetailAndTrack((EmojiPackageTask) nextTask);
                } else {
                    pendingTasks.put(nextTask.getPackage().getGuid(), nextTask);
                    ((EmojiPackageTask) nextTask).startDownload(handler);
                }
            } else if (nextTask instanceof ZipDownloadTask) {
                startZipDownload((ZipDownloadTask) nextTask);
            }
        }
    }

    private void onEmojiBatchDone(EmojiBatchTask task) {
        // remove both fetches the callback and clears it, so a key's callback fires once per
        // stored registration.
        final EmojiListener callback = emojiCallbacks.remove(task.getKey());
        if (callback != null) {
            callback.onSuccess(task.getEmojis());
        }
    }


    private void onWebEmojiBatchDone(WebEmojiBatchTask task) {
        final WebEmojiListener callback = webEmojiCallbacks.remove(task.getKey());
        callback.onSuccess(task.getWebEmojis());
    }


    private void onEmojiFailed(String key) {
        final EmojiListener callback = emojiCallbacks.remove(key);
        if (callback != null) {
            callback.onFailure(new Exception("BQMM emoji download failed."));
        }
    }


    private void onWebEmojiFailed(String key) {
        final WebEmojiListener callback = webEmojiCallbacks.remove(key);
        callback.onFailure(new Exception("BQMM gif download failed."));
    }

    private void fetchDetailAndTrack(EmojiPackageTask task) {
        // The task enters pendingTasks as soon as the request is sent, so it holds a slot while
        // the detail request is in flight. PackageDetailCallback.onFailure releases that slot
        // through onTaskFinished.
        requestPackageDetail(task);
        pendingTasks.put(task.getPackage().getGuid(), task);
    }

    private void requestPackageDetail(EmojiPackageTask task) {
        new PackageInfoApi().fetchPackage(task.getPackage().getGuid(), new PackageDetailCallback(this, task));
    }

}
