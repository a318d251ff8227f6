/*
 * Asks a configured log-command host for the commands recorded since a given timestamp, then hands
 * the raw response to a result handler. deliver builds a GET URL from the host setting, Logger
 * identity values and lastSyncTime on the caller's thread, then moves to a new thread to run the
 * request. That thread applies the shared NetworkConfig headers and, for HTTPS, a hostname
 * verifier. On a 200 response it reads the whole body and passes it to a SyncResultHandler built
 * around this task. Other status codes and I/O errors are logged and reported instead.
 */
package app.log.upload.retry;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import app.util.AppInfo;
import app.log.Logger;
import app.log.upload.NetworkConfig;
import app.log.upload.SslHostnameVerifier;
import app.log.upload.Uploader;
import app.log.upload.model.UploadKey;
import com.velmero.common.debug.LocalConfiger;
import app.core.common.log.upload.task.resend.callback.UploadCallback;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.functions.Functions;
import io.reactivex.schedulers.Schedulers;

/**
 * Asks the log server for the log retrieval commands pushed since the last sync.
 */
public class LogSyncTask implements UploadCallback {
    /**
     * Sent as the timestamp query parameter, so callers must set it before deliver runs.
     */
    public long lastSyncTime;
    public long retryCount = 0;
    public long errorCount = 0;
    public long delayMillis = 0;

    @Override
    @SuppressLint("CheckResult")
    public void deliver(Context ctx, Uploader uploader) {
        // Read once up front, so a later change to the field cannot alter the URL of a request
        // already being built.
        long ts = this.lastSyncTime;
        String url = "";
        try {
            // If the host lookup or any Logger getter throws, the catch below resets url to empty.
            // The request still runs, and new URL("") then fails with MalformedURLException, which
            // is logged and reported.
            url += LocalConfiger.INSTANCE.<String>getConfigValue("logCmdHost") + "/check_log_cmd";
            url += "?deviceId=" + Logger.deviceId;
            url += "&userId=" + Logger.getUserId();
            url += "&platform=android";
            // A null or empty appKey falls back to a fixed default value.
            url += "&appKey=" + (TextUtils.isEmpty(Logger.AppConfig.appKey) ? "ExampleApp" : Logger.AppConfig.appKey);
            url += "&appVer=" + AppInfo.versionName;
            url += "&timestamp=" + ts;
            url += "&bizId=" + Logger.getBizId();
            url += "&style=1";
        } catch (Exception e) {
            Logger.error(e.toString());
            url = "";
        }

        // The URL is wrapped in a final object so the anonymous consumer can capture it.
        final UploadKey uploadKey = new UploadKey();
        uploadKey.key = url;
        Logger.getLogger("LoganTask").info("查询Sync回捞历史推送记录url：%s", uploadKey.key);
        // A single item observed on a new thread runs the blocking network code off the caller's
        // thread, so deliver returns before any response arrives.
        Observable.just(true)
                .observeOn(Schedulers.newThread())
                .subscribe(new Consumer<Boolean>() {
                               @Override
                               public void accept(Boolean aBoolean) throws Exception {
                                   NetworkConfig config = NetworkConfig.getInstance();
                                   // A new handler is created for each request and holds this
                                   // task.
                                   SyncResultHandler handler = new SyncResultHandler(LogSyncTask.this);
                                   HttpURLConnection connection = null;
                                   byte[] buffer = new byte[2048];
                                   try {
                                       connection = (HttpURLConnection) new URL(uploadKey.key).openConnection();
                                       // Only HTTPS connections get the verifier built from the
                                       // config; plain HTTP skips it.
                                       if (connection instanceof HttpsURLConnection) {
                                           ((HttpsURLConnection) connection)
                                                   .setHostnameVerifier(new SslHostnameVerifier(config));
                                       }
                                       // Headers must be added before getResponseCode, which
                                       // starts the connection.
                                       for (Map.Entry<String, String> entry : config.getHeaders().entrySet()) {
                                           connection.addRequestProperty(entry.getKey(), entry.getValue());
                                       }
                                       connection.setReadTimeout(30000);
                                       connection.setConnectTimeout(30000);
                                       connection.setRequestMethod("GET");
                                       int responseCode = connection.getResponseCode();
                                       Logger.getLogger("LoganTask")
                                               .info("Sync根据时间戳请求http返回码为：%d", responseCode);
                                       if (responseCode == 200) {
                                           // Read the whole response body and hand it to the result handler
                                           ByteArrayOutputStream stream = new ByteArrayOutputStream();
                                           InputStream inputStream = connection.getInputStream();
                                           int read;
                                           // Each pass writes only the count that read returned,
                                           // so a short final read is not padded with stale bytes.
                                           // For example, 904 bytes after two full 2048-byte
                                           // chunks are copied as just 904.
                                           while ((read = inputStream.read(buffer)) != -1) {
                                               stream.write(buffer, 0, read);
                                           }
                                           handler.onResult(stream.toByteArray());
                                       } else {
                                           // On any non-200 status the handler is never called;
                                           // only an error report is made.
                                           Logger.reportError(new Exception("Error Http resp code : "
                                                   + String.valueOf(responseCode)));
                                       }
                                   } catch (ProtocolException e) {
                                       Logger.getLogger("LoganTask").error(e.toString());
                                       Logger.reportError(e);
                                   } catch (MalformedURLException e) {
                                       Logger.getLogger("LoganTask").error(e.toString());
                                       Logger.reportError(e);
                                   } catch (IOException e) {
                                       Logger.getLogger("LoganTask").error(e.toString());
                                       Logger.reportError(e);
                                   } finally {
                                       // connection is still null if openConnection threw.
                                       // Otherwise the connection is released on both success and
                                       // failure.
                                       if (connection != null) {
                                           connection.disconnect();
                                       }
                                   }
                               }
                           },
                        new Consumer<Throwable>() {
                            // This error consumer is empty, so anything thrown from the consumer
                            // above that isn't caught there ends silently, for example a
                            // RuntimeException from the handler.
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                            }
                        }, Functions.EMPTY_ACTION, Functions.emptyConsumer());
    }

}
