/*
 * Counts the per-file results of one EmojiBatchTask on the main looper and reports once every file
 * has answered. Each emoji has two files, so the batch ends when progress reaches emojis.size()*2.
 * For example, 3 emojis finish on the sixth message, sending code 11 if none failed and 13
 * otherwise.
 */
package com.ixdetec.bqmmsdk.download;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class EmojiBatchHandler extends Handler {

    private final EmojiBatchTask task;

    /**
     * Once set, this stays true, so a batch whose last message is a success still reports 13 if
     * any earlier file failed.
     */
    private boolean failed;

    public EmojiBatchHandler(EmojiBatchTask task, Looper looper) {
        super(looper);
        this.task = task;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 8: // 单个文件下载成功
                task.setProgress(task.getProgress() + 1f);
                if (task.getProgress() == task.getEmojis().size()*2) {
                    EmojiBatchTask.sendResult(task, task, failed ? 13 : 11);
                }
                break;
            case 9: // 单个文件下载失败
                failed = true;
                task.setProgress(task.getProgress() + 1f);
                if (task.getProgress() == task.getEmojis().size()*2) {
                    EmojiBatchTask.sendResult(task, task, 13);
                }
                break;
        }
    }
}
