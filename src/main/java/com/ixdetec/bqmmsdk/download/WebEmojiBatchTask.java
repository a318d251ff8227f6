/*
 * Downloads a keyed batch of web emojis, one file each, through DownloadExecutor; its
 * WebEmojiBatchHandler counts the per-file results. When the count completes, sendResult posts
 * code 16 or 17 and this task to the handler given to startDownload.
 * DownloadManager.startWebEmojiBatch supplies that handler so the stored callback can be found by
 * key. setKey and setWebEmojis must be called before startDownload.
 */
package com.ixdetec.bqmmsdk.download;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.ixdetec.bqmmsdk.bean.WebEmoji;
import com.ixdetec.bqmmsdk.data.SdkManager;
import com.ixdetec.bqmmsdk.data2.CacheFileUtils;
import com.ixdetec.bqmmsdk.download.DownloadExecutor;
import com.ixdetec.bqmmsdk.download.worker.FileDownloadRunnable;
import com.ixdetec.bqmmsdk.download.worker.ImageProcessRunnable;
import com.ixdetec.bqmmsdk.download.worker.WebEmojiPathUpdater;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class WebEmojiBatchTask {

    // 批量下载emoji的id, 整个批量任务的标识, 防止照同时多个批量下载任务
    public String key;

    // 进度, 当进度为webEmojis.size()的时候, 表示所有emoji全部下完
    public float progress;

    public List<WebEmoji> webEmojis;

    public Context context = SdkManager.getInstance().getContext();

    public Handler progressHandler = new WebEmojiBatchHandler(this, context.getMainLooper());

    public Handler handler;

    public float getProgress() {
        return progress;
    }

    public void setProgress(float progress) {
        this.progress = progress;
    }

    public void startDownload(Handler handler) {
        this.handler = handler;
        List<WebEmoji> emojis = getWebEmojis();

        setProgress(0);
        for (int i = 0; i < emojis.size(); i++) {
            WebEmoji emoji = emojis.get(i);

            List<Runnable> listeners = new ArrayList<Runnable>();

            // 下载主图
            String name = emojis.get(i).getGuid();

            // The animated flag picks the file name and the listeners. An animated emoji saves
            // IMAGE_<guid>.gif and gets ImageProcessRunnable plus WebEmojiPathUpdater with 2. Any
            // other emoji saves THUMB_<guid>.png from the same main-image url and gets only
            // WebEmojiPathUpdater with 1.
            String savefilename = emoji.getIs_animated() ? "IMAGE_" + name + ".gif" : "THUMB_"
                    + emojis.get(i).getGuid() + ".png";

            String url = emojis.get(i).getMainImage();
            String savepath = emojis.get(i).getPackageId();
            // The folder is mmemoji_cache/<packageId>, so web emojis from different packages are
            // stored apart.
            File cache = CacheFileUtils
                    .getCacheDir(SdkManager.getInstance().getContext(), getCachePath(savepath));
            FileDownloadRunnable runnable = new FileDownloadRunnable(progressHandler, url, cache,
                    savefilename);

            if (emoji.getIs_animated()) {
                // Only web emojis pass the third argument true; the other tasks use the
                // two-argument constructor.
                listeners.add(new ImageProcessRunnable(name, savepath, true));
                listeners.add(new WebEmojiPathUpdater(context, emoji, 2));
            } else {
                listeners.add(new WebEmojiPathUpdater(context, emoji, 1));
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

    public void setWebEmojis(List<WebEmoji> webEmojis) {
        this.webEmojis = webEmojis;
    }

    public List<WebEmoji> getWebEmojis() {
        return webEmojis;
    }

    public String getKey() {
        return key;
    }

    /**
     * Works only after startDownload, which is where handler is assigned.
     */
    private void sendResult(WebEmojiBatchTask task, int what) {
        Message message = handler.obtainMessage();
        message.what = what;
        message.obj = task;
        handler.sendMessage(message);
    }

    public static void sendResult(WebEmojiBatchTask owner, WebEmojiBatchTask task, int what) {
        owner.sendResult(task, what);
    }
}
