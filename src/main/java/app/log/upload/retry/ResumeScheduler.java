package app.log.upload.retry;

import android.content.Context;
import app.log.Logger;
import app.log.upload.Uploader;
import app.log.upload2.AbstractLogUploader;
import app.core.common.log.upload.task.resend.callback.UploadCallback;
import io.reactivex.Observer;

import java.util.concurrent.TimeUnit;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

/**
 * 恢复上传tick
 */
public class ResumeScheduler extends AbstractLogUploader implements UploadCallback {
    /**
     * Set by DeliverObserver.onSubscribe. onError and onComplete dispose it only while
     * isDisposed() is false.
     */
    public Disposable disposable;

    @Override
    public void deliver(Context context, Uploader mUploader) {
        // Fixed 1500 ms delay, after which ResumeStarter runs through Logger.execute.
        Observable.timer(1500L, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new DeliverObserver( ResumeScheduler.this, context, mUploader));
    }

    /**
     * The scheduler itself is the AbstractLogUploader that ResumeStarter uploads with.
     */
    public static class DeliverObserver implements Observer {

        final ResumeScheduler scheduler;
        final Context context;
        final Uploader uploader;

        public DeliverObserver(ResumeScheduler scheduler, Context context, Uploader uploader) {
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
            Logger.execute(new ResumeStarter(DeliverObserver.this));

        }
    }
}
