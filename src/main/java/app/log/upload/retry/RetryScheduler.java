package app.log.upload.retry;

import android.content.Context;
import app.log.Logger;
import app.log.upload.Uploader;
import app.core.common.log.upload.task.resend.callback.UploadCallback;
import io.reactivex.Observer;

import java.util.concurrent.TimeUnit;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

/**
 * 文件上传重试tick
 */
public class RetryScheduler implements UploadCallback {

    /**
     * Passed to AppInfo.listLogFiles to choose which log files are scanned.
     */
    public long delayMs;

    public boolean wifiOnly;

    /**
     * When true, each scan that finds own log files also uploads two third-party log sets.
     */
    public boolean debug;

    /**
     * Set by DeliverObserver.onSubscribe. Every deliver call overwrites it, so it only holds the
     * latest chain.
     */
    public Disposable disposable;

    @Override
    public void deliver(Context context, Uploader inst) {
        // The delay is fixed at 1500 ms and does not use delayMs.
        Observable.timer(1500L, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new RetryScheduler.DeliverObserver( RetryScheduler.this, context, inst));
    }


    public static class DeliverObserver implements Observer {

        final RetryScheduler scheduler;
        final Context context;
        final Uploader uploader;

        public DeliverObserver(RetryScheduler scheduler, Context context, Uploader uploader) {
            this.scheduler = scheduler;
            this.context = context;
            this.uploader = uploader;
        }

        @Override
        public void onError(Throwable e) {
            if (this.scheduler.disposable != null && !this.scheduler.disposable.isDisposed()) {
                this.scheduler.disposable.dispose();
            }
        }

        @Override
        public void onComplete() {
            if (this.scheduler.disposable != null && !this.scheduler.disposable.isDisposed()) {
                this.scheduler.disposable.dispose();
            }
        }

        @Override
        public void onSubscribe(Disposable d) {
            this.scheduler.disposable = d;
        }

        @Override
        public void onNext(Object value) {
            Logger.execute(new RetryStarter(DeliverObserver.this));
        }
    }
}
