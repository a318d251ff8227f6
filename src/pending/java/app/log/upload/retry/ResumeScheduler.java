package app.log.upload.retry;

import android.content.Context;
import app.log.Logger;
import app.log.upload.Uploader;
import app.log.upload2.AbstractLogUploader;
import app.log.upload.retry.base.strategy.UploadStrategy;
import v.a.h;

import java.util.concurrent.TimeUnit;

/**
 * 恢复上传tick
 */
public class ResumeScheduler extends AbstractLogUploader implements UploadStrategy {
    /**
     * Set by DeliverObserver.f. a and onComplete dispose it only while e() is false.
     */
    public v.a.k.b disposable;

    @Override
    public void deliver(Context context, Uploader mUploader) {
        // Fixed 1500 ms delay, after which ResumeStarter runs through Logger.execute.
        v.a.c.r(1500L, TimeUnit.MILLISECONDS).l(v.a.j.a.a_2.b()).b(new DeliverObserver( ResumeScheduler.this, context, mUploader));
    }

    /**
     * The scheduler itself is the AbstractLogUploader that ResumeStarter uploads with.
     */
    public static class DeliverObserver implements h {

        final ResumeScheduler scheduler;
        final Context context;
        final Uploader uploader;

        public DeliverObserver(ResumeScheduler scheduler, Context context, Uploader uploader) {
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
            Logger.execute(new ResumeStarter(DeliverObserver.this));

        }
    }
}
