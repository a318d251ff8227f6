/*
 * Observer that, for each emitted crash timestamp, starts the offline log upload and then decides
 * whether to upload crash logs, based on the AppConfig flag and whether a crash was recorded. It
 * shares its subscription with the owning LoganTask: it stores it when subscribed and disposes it
 * on error or completion.
 */
package app.startup.task.ext.logan;

import app.appconfig.AppConfig;
import app.log.Logger;
import app.log.backend.QueuedLogger;
import app.upload.UploadDispatcher;
import app.log.upload.retry.ResumeScheduler;
import app.log.upload.retry.RetryScheduler;
import support.util.CacheUtils;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

// Observer that starts the Logan log retry upload and, if allowed, the crash log upload
public class ReloadTaskSubscriber implements Observer {

    @Override
    public void onSubscribe(Disposable disposable) {
        // The owner keeps the disposable so that onError and onComplete can dispose it later.
        this.owner.setSubscription(disposable);
    }

    @Override
    public void onNext(Object timestamp) {
        // The later comparison with 0L unboxes this value, so a null emission would throw.
        Long crashTime = (Long) timestamp;
        // Without a context only a log line is written and no upload is dispatched.
        if (this.owner.getContext() == null) {
            Logger.getSink("LoganTask").info("LogReloadTask run context is null!");
        } else {
            QueuedLogger logger = Logger.getSink("LoganTask");
            logger.info("Logan log retry upload start!");
            CacheUtils.prepareCache();
            //先执行离线上传任务
            UploadDispatcher.getInstance().dispatch(new ResumeScheduler());
            // If crash log auto-upload is enabled in AppConfig and a crash was recorded, upload the crash logs
            if (AppConfig.getInstance().crashUploadFlag == 1 && crashTime != 0L) {
                logger = Logger.getSink("LoganTask");
                logger.info("LogReloadTask run crash auto upload, last crash timeStamp is : " + crashTime);
                RetryScheduler retryTask = new RetryScheduler();
                // The crash timestamp itself is assigned to delayMs.
                retryTask.delayMs = crashTime.longValue();
                retryTask.debug = false;
                retryTask.wifiOnly = false;
                UploadDispatcher.getInstance().dispatch(retryTask);
            } else if (AppConfig.getInstance().crashUploadFlag == 0) {
                Logger.getSink("LoganTask").info("AppConfig not allow run crash auto upload");
            } else if (crashTime == 0L) {
                Logger.getSink("LoganTask").info("There is no carch before last use");
            }
        }
    }

    @Override
    public void onError(Throwable error) {
        // The disposable is checked first so that an absent or already disposed subscription is
        // not disposed again.
        Disposable disposable = this.owner.getSubscription();
        if (disposable != null && !disposable.isDisposed()) {
            this.owner.getSubscription().dispose();
        }

    }

    @Override
    public void onComplete() {
        Disposable disposable = this.owner.getSubscription();
        if (disposable != null && !disposable.isDisposed()) {
            this.owner.getSubscription().dispose();
        }

    }

    public ReloadTaskSubscriber(LoganTask loganTask) {
        super();
        this.owner = loganTask;
    }

    public final LoganTask owner;
}
