/*
 * Counts the per-file results of one WebEmojiBatchTask on the main looper. Each web emoji has a
 * single file, so the batch ends when progress equals webEmojis.size(). For example, 4 web emojis
 * end on the fourth message, posting 16 if all succeeded or 17 if any failed.
 */
package com.ixdetec.bqmmsdk.download;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class WebEmojiBatchHandler extends Handler {

    private final WebEmojiBatchTask task;

    /**
     * Once set, this stays true, so a final success still reports 17 after any earlier failure.
     */
    private boolean failed;

    public WebEmojiBatchHandler(WebEmojiBatchTask task, Looper looper) {
        super(looper);
        this.task = task;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 8: // 单个文件下载成功
                task.setProgress(task.getProgress() + 1f);
                if (task.getProgress() == task.getWebEmojis().size()) {
                    WebEmojiBatchTask.sendResult(task, task, failed ? 17 : 16);
                }
                break;
            case 9: // 单个文件下载失败
                failed = true;
                task.setProgress(task.getProgress() + 1f);
                if (task.getProgress() == task.getWebEmojis().size()) {
                    WebEmojiBatchTask.sendResult(task, task, 17);
                }
                break;
        }
    }
}
