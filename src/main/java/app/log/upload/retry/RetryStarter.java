package app.log.upload.retry;

import android.content.Context;
import app.log.upload.Uploader;
import app.upload.UploadDispatcher;
import app.upload.task.Starter;

/**
 * 文件上传重试策略公共启动器
 */
public class RetryStarter implements Starter {

    public final RetryScheduler.DeliverObserver owner;

    public RetryStarter(RetryScheduler.DeliverObserver owner) {
        this.owner = owner;
    }

    /**
     * Only hands the scan to UploadDispatcher; the listing and uploading happen in
     * RetryUploadTask.
     */
    @Override
    public void run() {
        RetryScheduler retryScheduler = this.owner.scheduler;
        Context mApplication = this.owner.context;
        Uploader instance = this.owner.uploader;

        UploadDispatcher.submit(new RetryUploadTask(retryScheduler, mApplication, instance));
    }
}
