/*
 * Downloads a list of emojis as one keyed batch. startDownload submits two file downloads per
 * emoji to DownloadExecutor, each reporting to progressHandler, an EmojiBatchHandler on the main
 * looper. When that handler has counted every file, it calls sendResult, which posts the final
 * code and this task to the handler given to startDownload. DownloadManager.startEmojiBatch
 * supplies that handler and uses the key to find the stored callback. setKey and setEmojis must be
 * called before startDownload.
 */
package com.ixdetec.bqmmsdk.download;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.ixdetec.bqmmsdk.bean.Emoji;
import com.ixdetec.bqmmsdk.data.SdkManager;
import com.ixdetec.bqmmsdk.data2.CacheFileUtils;
import com.ixdetec.bqmmsdk.download.DownloadExecutor;
import com.ixdetec.bqmmsdk.download.worker.EmojiPathUpdater;
import com.ixdetec.bqmmsdk.download.worker.FileDownloadRunnable;
import com.ixdetec.bqmmsdk.download.worker.ImageProcessRunnable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class EmojiBatchTask {

    // 批量下载emoji的id, 整个批量任务的标识, 防止照同时多个批量下载任务
    public String key;

    // 进度, 当进度为emojis.size()*2的时候, 表示所有emoji全部下完
    public float progress;

    public List<Emoji> emojis;

    /**
     * Both context and progressHandler are built at construction, so SdkManager must already hold
     * a context when a task is created.
     */
    public Context context = SdkManager.getInstance().getContext();

    public Handler progressHandler = new EmojiBatchHandler(this, context.getMainLooper());

    public Handler handler;

    public float getProgress() {
        return progress;
    }

    public void setProgress(float progress) {
        this.progress = progress;
    }

    public void startDownload(Handler handler) {
        this.handler = handler;
        List<Emoji> emojis = getEmojis();
        setProgress(0);
        // The index runs from 0 to 2n-1. The first n indices fetch thumbnails and the rest fetch
        // the main image of emoji i-n. For example, with 2 emojis, i=0 and 1 are thumbnails and
        // i=2 and 3 are the images of emojis 0 and 1.
        for (int i = 0; i < emojis.size() * 2; i++) {
            FileDownloadRunnable runnable = null;
            List<Runnable> listeners = new ArrayList<Runnable>();
            if (i < emojis.size()) {
                // 下载缩略图
                String savefilename = "THUMB_"
                        + emojis.get(i).getGuid() + ".png";
                String url = emojis.get(i).getThumbail();
                String savepath = emojis.get(i).getPackageId();
                // Files go under mmemoji_cache/<packageId> in the cache dir, named
                // THUMB_<guid>.png here and IMAGE_<guid>.gif for main images.
                File cache = CacheFileUtils
                        .getCacheDir(SdkManager.getInstance().getContext(), getCachePath(savepath));
                runnable = new FileDownloadRunnable(progressHandler, url, cache,
                        savefilename);

                // The second argument is 1 for thumbnails and 2 for main images, the same values
                // EmojiPackageTask passes to FileUtil.getEmojiFilePath for thumbnail and image
                // paths.
                listeners.add(new EmojiPathUpdater(context, emojis.get(i),
                        1));
            } else {
                // 下载主图
                String name = emojis.get(i - emojis.size()).getGuid();
                String savefilename = "IMAGE_" + name + ".gif";
                String url = emojis.get(i - emojis.size()).getMainImage();
                String savepath = emojis.get(i - emojis.size()).getPackageId();
                File cache = CacheFileUtils
                        .getCacheDir(SdkManager.getInstance().getContext(), getCachePath(savepath));
                runnable = new FileDownloadRunnable(progressHandler, url, cache,
                        savefilename);

                // Only main images get an ImageProcessRunnable, keyed by emoji guid and package id
                // and listed before the path updater.
                listeners.add(new ImageProcessRunnable(name, savepath));
                listeners.add(new EmojiPathUpdater(context, emojis.get(i - emojis.size()),
                        2));
            }
            runnable.setListeners(listeners);
            DownloadExecutor.getInstance().execute(runnable);
        }
    }


    private String getCachePath(String emojiId) {
        return "mmemoji_cache" + File.separator + emojiId;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setEmojis(List<Emoji> emojis) {
        this.emojis = emojis;
    }

    public List<Emoji> getEmojis() {
        return emojis;
    }

    public String getKey() {
        return key;
    }

    /**
     * handler is only assigned in startDownload, so this can run only after the batch has started.
     */
    private void sendResult(EmojiBatchTask task, int what) {
        Message message = handler.obtainMessage();
        message.what = what;
        message.obj = task;
        handler.sendMessage(message);
    }

    /**
     * Lets EmojiBatchHandler reach the private sendResult; at its call sites owner and task are
     * the same object.
     */
    public static void sendResult(EmojiBatchTask owner, EmojiBatchTask task, int what) {
        owner.sendResult(task, what);
    }
}
