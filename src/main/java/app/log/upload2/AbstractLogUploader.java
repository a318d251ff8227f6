/*
 * Gates log-file and SDK zip uploads on Logger.config switches and hands the paths to
 * UploadDispatcher. Null or empty arrays and a disabled switch both return without dispatching,
 * and dispatcher exceptions are logged rather than thrown.
 */
package app.log.upload2;

import app.upload.UploadDispatcher;
import app.core.base.mobile.utils.MobileUtils;
import app.log.Logger;
import app.log.upload.Uploader;

public abstract class AbstractLogUploader {

    public void uploadLogFiles(String[] logPaths, Uploader uploader) {
        if (logPaths == null || logPaths.length <= 0) {
            return;
        }
        if (Logger.config.isActive()) {
            Logger.tag("LoganTask").info("AcmeLog文件AppConfig配置可上传");
            for (String logPath : logPaths) {
                Logger.tag("LoganTask").info("AcmeLog文件：%s >> 已添加到启动重传任务", logPath);
            }
        } else {
            return;
        }
        // All log paths go out in a single dispatch of type 1 under a fixed tag.
        try {
            UploadDispatcher.uploadFiles(1, "CylaVik", logPaths, uploader);
        } catch (Exception e) {
            Logger.error(e.toString());
        }
    }

    public void uploadSdkZipFiles(String[] sdkPaths, Uploader uploader) {
        if (sdkPaths == null || sdkPaths.length <= 0) {
            return;
        }
        if (Logger.config.sdkZipUpload != 0) {
            Logger.tag("LoganTask").info("SdkZip文件AppConfig配置可上传");
            for (String sdkPath : sdkPaths) {
                Logger.tag("LoganTask").info("SdkZip文件：%s >> 已添加到启动重传任务", sdkPath);
            }
        } else {
            return;
        }
        // Each zip is dispatched on its own with type 2 and a tag derived from its path. The try
        // wraps the whole loop, so one failure skips the remaining paths.
        try {
            for (int i = 0; i < sdkPaths.length; i++) {
                UploadDispatcher.uploadFiles(2, MobileUtils.getTag(sdkPaths[i]), new String[]{sdkPaths[i]}, uploader);
            }
        } catch (Exception e) {
            Logger.error(e.toString());
        }
    }
}
