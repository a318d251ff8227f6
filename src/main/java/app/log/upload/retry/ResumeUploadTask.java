package app.log.upload.retry;

import android.content.Context;
import app.common.util.AppInfo;
import app.log.Logger;
import app.log.storage.db.LogFileDb;
import app.log.upload.Uploader;
import app.upload.UploadDispatcher;
import app.upload.task.Task;

/**
 * 文件上传重试策略公共执行器
 *
 * @see DelayedScheduler
 */
public class ResumeUploadTask implements Task {
    public final DelayedScheduler scheduler;
    public final Context context;
    public final Uploader uploader;

    public ResumeUploadTask(DelayedScheduler scheduler, Context context, Uploader uploader) {
        this.scheduler = scheduler;
        this.context = context;
        this.uploader = uploader;
    }

    @Override
    public void run() {
        try {
            // Lists files using the scheduler's initialDelay and period. A null or empty result
            // ends the run.
            String[] logFiles = AppInfo.listLogFilesInRange(
                    scheduler.initialDelay,
                    scheduler.period);

            if (logFiles != null && logFiles.length > 0) {
                // Listed files are added to LogFileDb even when no upload follows.
                LogFileDb.getInstance(context).addFiles(logFiles);
                String[] pendingFiles = LogFileDb.getInstance(context).filterUploadFiles(logFiles, scheduler.enabled);

                // Needs the global switch, an uploader and at least one remaining file. Type 1
                // builds the main log URL.
                if (Logger.AppConfig.isActive() && uploader != null && pendingFiles != null && pendingFiles.length > 0) {
                    UploadDispatcher.uploadFiles(1, "AcmeRadio", pendingFiles, uploader);
                }
            }
        } catch (Exception e) {
            // Failures are only logged; the task never rethrows.
            Logger.logException(e.toString());
        }
    }
}
