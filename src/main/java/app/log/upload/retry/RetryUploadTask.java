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
 */
public class RetryUploadTask implements Task {
    public final RetryScheduler scheduler;
    public final Context context;
    public final Uploader uploader;

    public RetryUploadTask(RetryScheduler scheduler, Context context, Uploader uploader) {
        this.scheduler = scheduler;
        this.context = context;
        this.uploader = uploader;
    }

    @Override
    public void run() {
        try {
            String[] logFiles = AppInfo.listLogFiles(scheduler.delayMs);
            if (logFiles != null && logFiles.length > 0) {
                // Every listed file is added to LogFileDb, even when uploading is disabled or the
                // uploader is null.
                LogFileDb.getInstance(context).addFiles(logFiles);
                String[] pendingFiles = LogFileDb.getInstance(context).filterUploadFiles(logFiles, scheduler.wifiOnly);
                // Uploading needs the global switch, an uploader and at least one file left after
                // filtering. Task type 1 builds the main log URL.
                if (Logger.AppConfig.isActive() && uploader != null && pendingFiles != null && pendingFiles.length > 0) {
                    UploadDispatcher.uploadFiles(1, "AcmeRadio", pendingFiles, this.uploader);
                }
                // Third-party uploads run only when at least one own log file was listed.
                if (scheduler.debug){
                    Logger.uploadThirdPartyLogs("RoomAgora", "183", "^agora(_[0-9]*)?.log$");
                    Logger.uploadThirdPartyLogs("RoomZego", "Android/data/com.example.acme/files", "^zegoavlog[0-9]*.txt$");
                }
            }
        } catch (Exception e) {
            // Any failure is only logged; run never rethrows.
            Logger.logException(e.toString());
        }
    }
}
