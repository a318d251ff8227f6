package app.log.upload;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.TextUtils;

import app.util.AppInfo;
import app.util.DeviceUtils;
import app.log.Logger;
import app.log.storage.db.LogFileDb;
import app.log.upload.callback.UploadCallback;
import app.log.upload.model.UploadRecord;
import app.sync.Md5Util;
import app.upload.base.BaseUploader;
import com.velmero.common.debug.LocalConfiger;

import java.io.File;
import java.io.IOException;
import java.util.HashSet;
import java.util.Set;
import io.reactivex.disposables.Disposable;

public class Uploader extends BaseUploader implements UploadCallback {
    public Disposable disposable;
    /**
     * Absolute paths of files held back while offline. The set is static, so all Uploader
     * instances share it, and each path is added only once.
     */
    public static Set<String> queuedPaths = new HashSet<>();
    public static int taskCount;


    @Override
    public void upload(int taskType, String logDirectoryPath, File file, int retries){
        // Stays empty when taskType is not 1 or 2, when logDirectoryPath is empty, or when hashing
        // the file throws IOException. The empty check below then drops the request.
        String uploadUrl = "";
        // For type 1, logDirectoryPath only has to be non-empty and is not sent. Type 2 sends it
        // as the tag parameter.
        if (taskType == 1 && !TextUtils.isEmpty(logDirectoryPath)){
            try {
                // The md5 is computed from the file contents, so the file must be readable here.
                // The appKey falls back to a fixed default when unset.
                uploadUrl = LocalConfiger.INSTANCE.<String>getConfigValue("logHost") + "/log_upload"
                        + "?deviceId="
                        + Logger.deviceId
                        + "&phoneModel="
                        + DeviceUtils.getModel()
                        +"&appVer="
                        + AppInfo.versionName
                        + "&systemVer="
                        + Build.VERSION.RELEASE
                        + "&platform="
                        + "android"
                        + "&appKey="
                        + (TextUtils.isEmpty(Logger.AppConfig.appKey) ? "Acme" : Logger.AppConfig.appKey)
                        + "&md5="
                        + Md5Util.md5File(file)
                        + "&userId="
                        + Logger.getUserId()
                        + "&bizId="
                        + Logger.getBizId();
                // The debug flag is always the last parameter, as 0 or 1.
                uploadUrl = Logger.AppConfig.debug ? (uploadUrl + "&debug=1") : (uploadUrl + "&debug=0");
            } catch (IOException e) {
                Logger.logException(e.toString());
            }

        } else if (taskType == 2 && !TextUtils.isEmpty(logDirectoryPath)){
            try {
                uploadUrl = LocalConfiger.INSTANCE.<String>getConfigValue("logHost") + "/log_third_upload"
                        + "?deviceId="
                        + Logger.deviceId
                        + "&name="
                        + file.getName()
                        + "&userId="
                        + Logger.getUserId()
                        + "&tag="
                        + logDirectoryPath
                        +"&appVer="
                        + AppInfo.versionName
                        + "&systemVer="
                        + Build.VERSION.RELEASE
                        + "&platform="
                        + "android"
                        + "&appKey="
                        + (TextUtils.isEmpty(Logger.AppConfig.appKey) ? "Acme" : Logger.AppConfig.appKey)
                        + "&md5="
                        + Md5Util.md5File(file)
                        + "&bizId="
                        + Logger.getBizId();
                uploadUrl = Logger.AppConfig.debug ? (uploadUrl + "&debug=1") : (uploadUrl + "&debug=0");
            } catch (IOException e) {
                Logger.logException(e.toString());
            }
        }
        // Without a URL nothing is recorded, queued or retried.
        if (uploadUrl.equals("")){
            return;
        }
        UploadRecord record = new UploadRecord();
        record.type = taskType;
        record.tag = logDirectoryPath;
        record.file = file;
        record.url = uploadUrl;
        record.retries = retries;
        boolean isAvailable = false;
        // With no context, or no active network, the file is treated as offline.
        if (Logger.AppConfig.context != null){
            ConnectivityManager cm = (ConnectivityManager) Logger.AppConfig.context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();
            if (info != null) {
                isAvailable = info.isAvailable();
            }
        }
        // 网络不可用时只记录到缓存集合，不上传
        if (!isAvailable) {
            try {
                // Duplicate offline requests for the same path return without logging again.
                if (queuedPaths.contains(record.file.getAbsolutePath())) {
                    return;
                }
                queuedPaths.add(record.file.getAbsolutePath());
                Logger.getLogger("LoganTask").error("网络不可用，文件：%s >> 路径：%s >> 加入到缓存上传缓存集合成功!",
                        new Object[]{record.file.getName(),
                                record.file.getAbsolutePath()});
            } catch (Exception e) {
                Logger.getLogger("LoganTask").error("网络不可用，文件：%s >> 路径：%s >> 加入到缓存上传缓存集合失败，放弃该任务!",
                        new Object[]{record.file.getName(),
                                record.file.getAbsolutePath()});
            }
            // Offline requests always stop here: nothing is enqueued and LogFileDb state is left
            // unchanged.
            return;
        }
        try {
            int state = LogFileDb.getInstance(Logger.AppConfig.context).getState(record.file.getName(),record.file.getAbsolutePath());
            // 状态 2：文件已在上传队列中
            if (state == 2) {
                Logger.getLogger("LoganTask").info("网络连接正常，任务文件：%s, 已经在队列中了, 无需再次上传, 任务结束!", new Object[]{record.file.getName()});
                return;
            }
            Logger.getLogger("LoganTask").info("网络连接正常，本次请求上传的Url: %s", new Object[]{record.url});
            Logger.getLogger("LoganTask").info("网络连接正常，本次请求上传的FileName=%s >> FilePath=%s", new Object[]{record.file.getName(), record.file.getAbsolutePath()});
            // Marking state 2 before enqueueing makes a later call for the same file return at the
            // state check above instead of uploading it twice.
            LogFileDb.getInstance(Logger.AppConfig.context).updateState(record.file.getName(),record.file.getAbsolutePath(),2);
            if (Logger.progressListener != null) {
                Logger.progressListener.onUploadStart(record.type, record.url, record.file.getAbsolutePath());
            }
            // This Uploader is passed as the UploadCallback for the enqueued record.
            UploadManager.getInstance().enqueue(record, this);
        } catch (NullPointerException e) {
            Logger.getLogger("LoganTask").logError(e.toString());
        }
    }

}
