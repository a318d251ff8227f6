package com.qiniu.android.storage;

import android.util.Base64;

import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.persistent.FileRecorder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.zip.CRC32;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Stand-in for the Qiniu Android upload SDK (not served by the registries here): uploads a file
 * over OkHttp in blocks of BLOCK_SIZE to the configured URL, each by POST /mkblk/{size}, which
 * answers the block's ctx and crc32, then makes the file by POST
 * /mkfile/{size}/key/{key}[/{param}/{value}...] (values in URL-safe base64; the option params)
 * with the blocks' ctx, comma-separated, as its body. The token goes as "UpToken {token}". With a
 * FileRecorder, the ctx of each block sent is recorded under the key and file, so that a later put
 * of the same unchanged file sends only the blocks after them; the record goes once the file is
 * made. The completion handler is called once, on an upload thread.
 */
public final class UploadManager {
    public static final int BLOCK_SIZE = 4 * 1024 * 1024;
    private static final ExecutorService UPLOADS = Executors.newCachedThreadPool();
    private final Configuration configuration;
    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .writeTimeout(60, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            // a cut block is left to the record, not sent again on its own
            .retryOnConnectionFailure(false)
            .build();

    public UploadManager(Configuration configuration) {
        this.configuration = configuration;
    }

    public void put(String filePath, final String key, final String token,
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
        UPLOADS.execute(() -> {
            try {
                JSONObject made = upload(file, key, token, opts);
                completionHandler.complete(key, new ResponseInfo(200, null), made);
            } catch (Failed failed) {
                completionHandler.complete(key, failed.info, null);
            }
        });
    }

    private JSONObject upload(File file, String key, String token, UploadOptions opts) throws Failed {
        FileRecorder recorder = configuration.recorder;
        String recordKey = Integer.toHexString((key + "@" + file.getAbsolutePath()).hashCode());
        long size = file.length();
        List<String> contexts = new ArrayList<>();
        try {
            byte[] recorded = recorder == null ? null : recorder.get(recordKey);
            JSONObject record = recorded == null ? null : new JSONObject(new String(recorded, StandardCharsets.UTF_8));
            if (record != null && record.optLong("size") == size && record.optLong("modified") == file.lastModified()) {
                JSONArray done = record.getJSONArray("contexts");
                for (int i = 0; i < done.length(); i++) {
                    contexts.add(done.getString(i));
                }
            }
        } catch (JSONException e) {
            contexts.clear();
        }
        byte[] block = new byte[BLOCK_SIZE];
        try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
            for (long offset = (long) contexts.size() * BLOCK_SIZE; offset < size; offset += BLOCK_SIZE) {
                if (isCancelled(opts)) {
                    throw new Failed(ResponseInfo.CANCELLED, "upload cancelled");
                }
                int length = (int) Math.min(BLOCK_SIZE, size - offset);
                in.seek(offset);
                in.readFully(block, 0, length);
                JSONObject made = post("/mkblk/" + length, RequestBody.create(block, MediaType.parse(opts.mimeType), 0, length), token, opts);
                CRC32 crc = new CRC32();
                crc.update(block, 0, length);
                if (opts.checkCrc && made.optLong("crc32") != crc.getValue()) {
                    throw new Failed(406, "crc32 differs");
                }
                contexts.add(made.optString("ctx"));
                if (recorder != null) {
                    recorder.set(recordKey, new JSONObject().put("size", size).put("modified", file.lastModified())
                            .put("contexts", new JSONArray(contexts)).toString().getBytes(StandardCharsets.UTF_8));
                }
                if (opts.progressHandler != null) {
                    opts.progressHandler.progress(key, (double) (offset + length) / size);
                }
            }
        } catch (IOException | JSONException e) {
            throw new Failed(ResponseInfo.ZERO_SIZE_FILE, e.getMessage());
        }
        StringBuilder path = new StringBuilder("/mkfile/").append(size);
        if (key != null) {
            path.append("/key/").append(base64(key));
        }
        for (Map.Entry<String, String> param : opts.params.entrySet()) {
            if (param.getKey() != null && param.getValue() != null) {
                path.append('/').append(param.getKey()).append('/').append(base64(param.getValue()));
            }
        }
        JSONObject made = post(path.toString(), RequestBody.create(String.join(",", contexts), MediaType.parse("text/plain")), token, opts);
        if (recorder != null) {
            recorder.del(recordKey);
        }
        return made;
    }

    private JSONObject post(String path, RequestBody body, String token, UploadOptions opts) throws Failed {
        Request request = new Request.Builder().url(configuration.uploadUrl() + path)
                .header("Authorization", "UpToken " + token).post(body).build();
        try (Response response = client.newCall(request).execute()) {
            String text = response.body() != null ? response.body().string() : "";
            JSONObject json;
            try {
                json = new JSONObject(text.isEmpty() ? "{}" : text);
            } catch (JSONException e) {
                throw new Failed(response.code(), "unreadable response: " + e.getMessage());
            }
            if (!response.isSuccessful()) {
                throw new Failed(response.code(), json.optString("error", response.message()));
            }
            return json;
        } catch (IOException e) {
            throw new Failed(isCancelled(opts) ? ResponseInfo.CANCELLED
                    : e instanceof SocketTimeoutException ? ResponseInfo.TIMED_OUT : ResponseInfo.NETWORK_ERROR, e.getMessage());
        }
    }

    private static String base64(String value) {
        return Base64.encodeToString(value.getBytes(StandardCharsets.UTF_8), Base64.URL_SAFE | Base64.NO_WRAP);
    }

    private static boolean isCancelled(UploadOptions options) {
        return options.cancellationSignal != null && options.cancellationSignal.isCancelled();
    }

    /** Ends an upload with this outcome. */
    private static final class Failed extends Exception {
        private static final long serialVersionUID = 1L;
        final ResponseInfo info;

        Failed(int statusCode, String error) {
            super(error);
            this.info = new ResponseInfo(statusCode, error);
        }
    }
}
