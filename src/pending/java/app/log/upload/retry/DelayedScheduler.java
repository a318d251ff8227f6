package app.log.upload.retry;

import android.content.Context;
import app.log.Logger;
import app.log.upload.Uploader;
import app.log.upload.retry.base.strategy.UploadStrategy;
import v.a.h;

import java.util.concurrent.TimeUnit;

/**
 * 文件上传重试tick
 */
public class DelayedScheduler implements UploadStrategy {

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
     * Holds the latest handle from f. a and onComplete dispose it unless e() is true.
     */
    public v.a.k.b disposable;

    /**
     * 上传文件
     *
     * @param mApplication 执行器上下文
     * @param mUploader    执行器
     */
    @Override
    public void deliver(Context mApplication, Uploader mUploader) {
        // Each deliver call builds a new chain whose handle overwrites disposable.
        v.a.c.r(1500L, TimeUnit.MILLISECONDS)
                .l(v.a.j.a.a_2.b())
                .b(new DeliverObserver(this, mApplication, mUploader));
    }

    public static class DeliverObserver implements h {

        final DelayedScheduler scheduler;
        final Context context;
        final Uploader uploader;

        public DeliverObserver(DelayedScheduler scheduler, Context context, Uploader uploader) {
            this.scheduler = scheduler;
            this.context = context;
            this.uploader = uploader;
        }

        @Override
        public void a(Throwable e) {
            if (this.scheduler.disposable != null && !this.scheduler.disposable.e()) {
                this.scheduler.disposable.dispose();
            }
        }

        @Override
        public void onComplete() {
            if (this.scheduler.disposable != null && !this.scheduler.disposable.e()) {
                this.scheduler.disposable.dispose();
            }
        }

        @Override
        public void f(v.a.k.b d) {
            this.scheduler.disposable = d;
        }

        @Override
        public void d(Object value) {
            Logger.execute(new RetryTaskStarter(DeliverObserver.this));
        }
    }

}
