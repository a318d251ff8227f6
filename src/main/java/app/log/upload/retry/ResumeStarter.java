package app.log.upload.retry;

import android.content.Context;
import app.common.util.AppInfo;
import app.log.Logger;
import app.log.storage.db.LogFileDb;
import app.log.upload.Uploader;
import app.log.upload2.AbstractLogUploader;
import app.upload.task.Starter;

/**
 * Retries the files LogFileDb holds as cached, split into plain log files and SDK zip files.
 */
public class ResumeStarter implements Starter {

    public final ResumeScheduler.DeliverObserver owner;

    public ResumeStarter(ResumeScheduler.DeliverObserver owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        AbstractLogUploader uploader = this.owner.scheduler;
        Context context = this.owner.context;
        Uploader monkeyPatcher = this.owner.uploader;

        try {
            // Refreshes through the global context before reading the cached list through the
            // observer's context.
            LogFileDb.getInstance(Logger.AppConfig.context).refresh();
            String[] tagLogFileNames = LogFileDb.getInstance(context).getCachedFiles();
            if (tagLogFileNames != null && tagLogFileNames.length > 0) {
                try {
                    // The same cached list is filtered twice, once for each kind of file.
                    String[] sourceLogFileNames = AppInfo.filterLogFiles(tagLogFileNames);
                    String[] noSourceLogFileNames = AppInfo.filterSdkZipFiles(tagLogFileNames);
                    // If this call throws, the zip upload is skipped and only a warning is logged.
                    uploader.uploadLogFiles(sourceLogFileNames, monkeyPatcher);
                    uploader.uploadSdkZipFiles(noSourceLogFileNames, monkeyPatcher);
                } catch (Exception e) {
                    Logger.getLogger("LoganTask").warn("网络连接正常，存在缓存任务且重试上传失败!");
                }
            }
        } catch (Exception e) {
            Logger.logException(e.toString());
        }
    }
}
