package app.log.upload;

import app.log.upload.model.UploadRecord;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * 文件上传重试策略
 */
public class RetryObserver implements Observer {

    public final Uploader uploader;
    public final UploadRecord record;

    public RetryObserver(Uploader uploader, UploadRecord record) {
        this.uploader = uploader;
        this.record = record;
    }

    @Override
    public void onError(Throwable e) {
        // Disposes the uploader's shared handle, which f stores, unless e() already reports true.
        if (this.uploader.disposable != null && !this.uploader.disposable.isDisposed()) {
            this.uploader.disposable.dispose();
        }
    }

    @Override
    public void onComplete() { }

    @Override
    public void onSubscribe(Disposable d) {
        this.uploader.disposable = d;
    }

    @Override
    public void onNext(Object value) {
        // Re-runs upload for the same record with retries one higher; for example, 0 becomes 1.
        uploader.upload(record.type, record.tag, record.file, record.retries + 1);
    }
}
