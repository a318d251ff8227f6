/*
 * Holds the state every package download shares: its lifecycle state, the package, and a float
 * progress compared against total by the handlers. EmojiPackageTask and ZipDownloadTask extend it.
 * Their handlers add one to progress per finished file, and EmojiPackageTask sets total before its
 * files start.
 */
package com.ixdetec.bqmmsdk.download;

import com.ixdetec.bqmmsdk.bean.EmojiPackage;

/**
 * 下载任务
 */
public class DownloadTask {

    public enum State {WAITING, DOWNLOADING,PAUSE,CANCEL,RESUME,FAIL,DONE}

    public State state;

    /**
     * 下载进度，初始为0，下载成功后+1
     */
    public float progress;

    /**
     * 分解为多少个任务，下载前算好
     */
    public float total;

    /**
     * 要下载的包
     */
    public EmojiPackage emojiPackage;

    public EmojiPackage getPackage() {
        return emojiPackage;
    }

    public void setProgress(float progress) {
        this.progress = progress;
    }

    public void setPackage(EmojiPackage emojiPackage) {
        this.emojiPackage = emojiPackage;
    }

    public float getProgress() {
        return progress;
    }

    public void setTotal(float total) {
        this.total = total;
    }

    public float getTotal() {
        return total;
    }
}
