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
public class DelayedScheduler implements UploadCallback {

    /**
     * ResumeUploadTask passes this to filterUploadFiles as its second argument.
     */
    public boolean enabled;

    /**
     * initialDelay and period bound the file listing in ResumeUploadTask. Neither changes the 1500
     * ms delivery delay.
     */
    public long initialDelay;
    public long period;


    /**
     * Holds the latest handle from onSubscribe. onError and onComplete dispose it unless
     * isDisposed() is true.
     */
    public Disposable disposable;

    /**
     * 上传文件
     *
     * @param mApplication 执行器上下文
     * @param mUploader    执行器
     */
    @Override
    public void deliver(Context mApplication, Uploader mUploader) {
        // Each deliver call builds a new chain whose handle overwrites disposable.
        Observable.timer(1500L, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DeliverObserver(this, mApplication, mUploader));
    }

    public static class DeliverObserver implements Observer {

        final DelayedScheduler scheduler;
        final Context context;
        final Uploader uploader;

        public DeliverObserver(DelayedScheduler scheduler, Context context, Uploader uploader) {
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
            Logger.execute(new RetryTaskStarter(DeliverObserver.this));
        }
    }

}
