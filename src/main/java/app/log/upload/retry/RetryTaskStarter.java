package app.log.upload.retry;

import android.content.Context;
import app.log.upload.Uploader;
import app.upload.UploadDispatcher;
import app.upload.task.Starter;

public class RetryTaskStarter implements Starter {

    public final DelayedScheduler.DeliverObserver owner;

    public RetryTaskStarter(DelayedScheduler.DeliverObserver owner) {
        this.owner = owner;
    }

    /**
     * Serves DelayedScheduler by submitting a ResumeUploadTask built from the observer's
     * scheduler, context and uploader.
     */
    @Override
    public void run() {
        DelayedScheduler instance = this.owner.scheduler;
        Context mApplication = this.owner.context;
        Uploader mUploader = this.owner.uploader;

        UploadDispatcher.submit(new ResumeUploadTask(instance, mApplication, mUploader));
    }
}
