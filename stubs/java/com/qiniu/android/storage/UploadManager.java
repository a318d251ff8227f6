package com.qiniu.android.storage;

import com.qiniu.android.http.ResponseInfo;

import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.net.SocketTimeoutException;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.zip.CRC32;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.BufferedSink;

/**
 * Stand-in for the Qiniu Android upload SDK (not served by the registries here): sends a file by
 * form upload over OkHttp to the configured URL, with fields token, key, the option params,
 * crc32 and file. The completion handler is called once, on an OkHttp thread.
 */
public final class UploadManager {
    private final Configuration configuration;
    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .writeTimeout(60, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .build();

    public UploadManager(Configuration configuration) {
        this.configuration = configuration;
    }

    public void put(String filePath, final String key, String token,
                    final UpCompletionHandler completionHandler, final UploadOptions options) {
        final UploadOptions opts = options != null ? options : new UploadOptions(null, null, false, null, null);
        final File file = filePath == null ? null : new File(filePath);
        if (file == null || !file.isFile() || file.length() == 0) {
            completionHandler.complete(key, new ResponseInfo(ResponseInfo.ZERO_SIZE_FILE, "file missing or empty"), null);
            return;
        }
        if (token == null || token.isEmpty()) {
            completionHandler.complete(key, new ResponseInfo(ResponseInfo.INVALID_TOKEN, "no token"), null);
            return;
        }
        MultipartBody.Builder form = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("token", token);
        if (key != null) {
            form.addFormDataPart("key", key);
        }
        for (Map.Entry<String, String> param : opts.params.entrySet()) {
            if (param.getKey() != null && param.getValue() != null) {
                form.addFormDataPart(param.getKey(), param.getValue());
            }
        }
        if (opts.checkCrc) {
            try {
                form.addFormDataPart("crc32", String.valueOf(crc32(file)));
            } catch (IOException e) {
                completionHandler.complete(key, new ResponseInfo(ResponseInfo.ZERO_SIZE_FILE, e.getMessage()), null);
                return;
            }
        }
        form.addFormDataPart("file", key != null ? key : file.getName(), new FileBody(file, key, opts));
        Request request = new Request.Builder().url(configuration.uploadUrl).post(form.build()).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                int code;
                if (isCancelled(opts)) {
                    code = ResponseInfo.CANCELLED;
                } else if (e instanceof SocketTimeoutException) {
                    code = ResponseInfo.TIMED_OUT;
                } else {
                    code = ResponseInfo.NETWORK_ERROR;
                }
                completionHandler.complete(key, new ResponseInfo(code, e.getMessage()), null);
            }

            @Override
            public void onResponse(Call call, Response response) {
                JSONObject json = null;
                String error = null;
                try {
                    String body = response.body() != null ? response.body().string() : "";
                    if (!body.isEmpty()) {
                        json = new JSONObject(body);
                    }
                } catch (Exception e) {
                    error = "unreadable response: " + e.getMessage();
                } finally {
                    response.close();
                }
                if (!response.isSuccessful()) {
                    error = json != null ? json.optString("error", response.message()) : response.message();
                }
                completionHandler.complete(key, new ResponseInfo(response.code(), error), json);
            }
        });
    }

    private static boolean isCancelled(UploadOptions options) {
        return options.cancellationSignal != null && options.cancellationSignal.isCancelled();
    }

    private static long crc32(File file) throws IOException {
        CRC32 crc = new CRC32();
        byte[] buffer = new byte[8192];
        try (InputStream in = new FileInputStream(file)) {
            int read;
            while ((read = in.read(buffer)) != -1) {
                crc.update(buffer, 0, read);
            }
        }
        return crc.getValue();
    }

    /** The file part; reports progress and stops when the cancellation signal is raised. */
    private static final class FileBody extends RequestBody {
        private final File file;
        private final String key;
        private final UploadOptions options;

        FileBody(File file, String key, UploadOptions options) {
            this.file = file;
            this.key = key;
            this.options = options;
        }

        @Override
        public MediaType contentType() {
            return MediaType.parse(options.mimeType);
        }

        @Override
        public long contentLength() {
            return file.length();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            long total = file.length();
            long sent = 0;
            byte[] buffer = new byte[8192];
            try (InputStream in = new FileInputStream(file)) {
                int read;
                while ((read = in.read(buffer)) != -1) {
                    if (isCancelled(options)) {
                        throw new InterruptedIOException("upload cancelled");
                    }
                    sink.write(buffer, 0, read);
                    sent += read;
                    if (options.progressHandler != null) {
                        options.progressHandler.progress(key, (double) sent / total);
                    }
                }
            }
        }
    }
}
