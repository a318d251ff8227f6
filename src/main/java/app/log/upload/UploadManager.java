package app.log.upload;

import app.log.Logger;
import app.log.storage.db.LogFileDb;
import app.log.upload.callback.UploadCallback;
import app.log.upload.model.UploadRecord;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Sends queued log files, each as the body of a POST to its record's URL. Afterwards the file's
 * LogFileDb status is 1 when the server took it, or 0 again, so a later scan sends it anew; a
 * failed upload is also tried again by its Uploader (RetryObserver), 1.5 s later, up to 3 times.
 */
public class UploadManager {

    public static UploadManager instance;

    public final OkHttpClient client = new OkHttpClient();

    public static synchronized UploadManager getInstance() {
        if (instance == null) {
            instance = new UploadManager();
        }
        return instance;
    }

    public void enqueue(final UploadRecord record, final UploadCallback callback) {
        Request request = new Request.Builder()
                .url(record.url)
                .post(RequestBody.create(record.file, MediaType.parse("binary/octet-stream")))
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                finish(record, false, e.toString());
                retry(record, callback);
            }

            @Override
            public void onResponse(Call call, Response response) {
                int code = response.code();
                response.close();
                finish(record, code == 200, "http code " + code);
                if (code != 200) {
                    retry(record, callback);
                }
            }
        });
    }

    private void retry(UploadRecord record, UploadCallback callback) {
        if (record.retries < 3 && callback instanceof Uploader) {
            Observable.timer(1500L, TimeUnit.MILLISECONDS).subscribe(new RetryObserver((Uploader) callback, record));
        }
    }

    private void finish(UploadRecord record, boolean uploaded, String result) {
        Logger.getLogger("LoganTask").info("文件：%s 上传%s：%s",
                new Object[]{record.file.getName(), uploaded ? "成功" : "失败", result});
        if (Logger.AppConfig.context != null) {
            LogFileDb.getInstance(Logger.AppConfig.context).updateState(record.file.getName(),
                    record.file.getAbsolutePath(), uploaded ? 1 : 0);
        }
    }
}
