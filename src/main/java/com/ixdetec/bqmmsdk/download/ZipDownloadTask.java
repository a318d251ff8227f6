/*
 * Downloads a package as one zip file into mmemoji_cache/<guid> on a new thread, with an
 * UnzipRunnable set as its listener; both report to progressHandler, a ZipDownloadHandler. Success
 * and final failure are posted as codes 10 and 14 to the handler given to startDownload; when that
 * is the manager's handler, both end in onTaskFinished. retryCount lives on the task, so it keeps
 * counting across restarts.
 */
package com.ixdetec.bqmmsdk.download;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import app.log.Logger;
import com.ixdetec.bqmmsdk.bean.EmojiPackage;
import com.ixdetec.bqmmsdk.data.EmojiRepository;
import com.ixdetec.bqmmsdk.data.SdkManager;
import com.ixdetec.bqmmsdk.data2.CacheFileUtils;
import com.ixdetec.bqmmsdk.download.worker.FileDownloadRunnable;
import com.ixdetec.bqmmsdk.download.worker.UnzipRunnable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ZipDownloadTask extends DownloadTask {

    public Context context = SdkManager.getInstance().getContext();
    public Handler progressHandler = new ZipDownloadHandler(this, context.getMainLooper());
    public Handler handler;

    public int retryCount = 0;

    private void sendResult(ZipDownloadTask task, int what) {
        Message message = handler.obtainMessage();
        message.what = what;
        message.obj = task;
        handler.sendMessage(message);
    }

    public static void sendResult(ZipDownloadTask owner, ZipDownloadTask task, int what) {
        owner.sendResult(task, what);
    }

    public void startDownload(Handler handler) {
        this.handler = handler;
        File zipDirectory = CacheFileUtils.getCacheDir(SdkManager.getInstance().getContext(), getCachePath(getPackage().getGuid()));
        // 下载zip包
        String url = "http://cdn.example/" + getPackage().getGuid() + ".zip?timestamp=" + System.currentTimeMillis();
        // If the folder holds more than 20 MB (20*1024*1024 = 20,971,520 bytes), it is deleted
        // before downloading again.
        long size = CacheFileUtils.getDirectorySize(zipDirectory);
        // remove zip folder if it exceeds
        if (size > 20 * 1024 * 1024) {
            Logger.log(zipDirectory + " size has exceed limit." + size);
            CacheFileUtils.deleteDirectory(zipDirectory, false);
        }
        String savefilename = getPackage().getGuid() + ".zip";
        FileDownloadRunnable runnable = new FileDownloadRunnable(progressHandler, url, zipDirectory, savefilename);

        // 解压
        UnzipRunnable zipTask = new UnzipRunnable(progressHandler, zipDirectory, getPackage().getGuid());
        List<Runnable> listeners = new ArrayList<Runnable>();
        listeners.add(zipTask);
        runnable.setListeners(listeners);
        // Runs on its own Thread, not on DownloadExecutor like the other tasks.
        new Thread(runnable).start();
    }


    private String getCachePath(String emojiId) {
        return "mmemoji_cache" + File.separator + emojiId;
    }

    public static void retryOrFail(final ZipDownloadTask task, final File zipDirectory) {
        task.retryOrFail(zipDirectory);
    }

    private void retryOrFail(final File zipDirectory) {
        // retryCount starts at 0 and a restart happens while it is 0, 1 or 2. A task therefore
        // gets up to three restarts, four downloads in all, before code 14 is sent.
        if (retryCount <= 2) {
            retryCount++;
            zipDirectory.delete();
            startDownload(handler);
        } else {
            zipDirectory.delete();
            sendResult(this, 14);
        }
    }

    /**
     * Stores only the package record; unlike EmojiPackageTask.saveEmojis, no per-emoji rows or
     * paths are written here.
     */
    public static void savePackage(EmojiPackage emojiPackage) {
        persistPackage(emojiPackage);
    }

    public static void persistPackage(EmojiPackage emojiPackage) {
        EmojiRepository.getInstance().savePackage(emojiPackage);
    }
}
