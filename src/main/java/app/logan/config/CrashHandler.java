package app.logan.config;

import app.event.EventBus;
import app.event.upload.UploadListener;
import app.log.Logger;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

    /*
     * 系统默认的UncaughtException处理类
     */
    public final Thread.UncaughtExceptionHandler defaultHandler;

    public CrashHandler(Thread.UncaughtExceptionHandler defaultHandler) {
        this.defaultHandler = defaultHandler;
    }

    /**
     * 当UncaughtException发生时会转入该重写的方法来处理
     */
    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // Order matters: record the crash, start the upload and flush the queue before delegating,
        // since the default handler usually ends the process.
        Logger.logThrowable(ex, "crash on %s-%s", thread.getName(), thread.getId());
        // the crash time, for the crash log upload of the next start
        new app.util.CrashHandler().uncaughtException(thread, ex);
        EventBus.upload(new UploadListener() {
            @Override
            public void onComplete() {
            }
        });
        try {
            Logger.instance.flush();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // With no previous handler, nothing more happens after logging.
        if (defaultHandler != null) {
            // 如果用户没有处理则让系统默认的异常处理器来处理
            defaultHandler.uncaughtException(thread, ex);
        }
    }
}
