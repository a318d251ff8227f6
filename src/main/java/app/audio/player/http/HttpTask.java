package app.audio.player.http;

import android.content.Context;
import android.os.Bundle;

import app.audio.player.AudioCache;
import app.audio.player.RangeDownloadListener;
import app.log.Logger;
import app.media.audio.player.http.task.TaskListener;
import d.b.b.a.http.ConnectTask;
import d.b.b.a.http.ConnectionHelper;
import d.b.b.a.http.HttpRequest;

import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.util.HashMap;

/**
 * A range download that HttpEngine queues: fetches request.url from startPos to the end into the
 * temp file at the same offsets and reports to the RangeDownloadListener it was given.
 */
public class HttpTask extends ConnectTask {
    public static final int MAX_RETRY = 3;

    public final Context context;
    public final HttpRequest request;
    public final String filePath;
    public final RangeDownloadListener callback;
    public final TaskListener listener;
    public final long startPos;
    public long endPos = -1;
    public int id;
    /**
     * True once the connection answered and the bytes it reports are in the file.
     */
    public boolean complete;

    public HttpTask(Context context, HttpRequest request, long startPos, String filePath, d.b.b.a.http.Callback callback, TaskListener listener) {
        this.context = context;
        this.request = request;
        this.startPos = startPos;
        this.filePath = filePath;
        this.callback = (RangeDownloadListener) callback;
        this.listener = listener;
    }

    public long getId() {
        return id;
    }

    @Override
    public void run() {
        id = getIndex();
        Bundle bundle = new Bundle();
        int retry = 0;
        HttpURLConnection connection = null;
        if (request.headers == null) {
            request.headers = new HashMap<String, String>();
        }
        request.headers.put("Range", "bytes=" + startPos + "-");
        while (active) {
            try {
                connection = connect(request, request.url);
            } catch (Exception e) {
                Logger.exception(e, "HttpTask");
            }
            if (connection != null || retry >= MAX_RETRY || getStatus() == -9 || getStatus() == -4) {
                break;
            }
            retry++;
            bundle.putInt("retry", retry);
            callback.onRetry(this, retry);
            callback.onStatusChanged(this, 1);
        }
        bundle.putInt("retry", retry);
        if (connection == null) {
            finishWithError(active ? (getStatus() == 0 ? -2 : getStatus()) : -5, bundle);
            return;
        }
        long pos = startPos;
        // where this download writes from: startPos, or 0 when the server sent the whole file
        long from = startPos;
        try (RandomAccessFile out = new RandomAccessFile(filePath, "rw");
             InputStream in = connection.getInputStream()) {
            long total = totalSize(connection);
            endPos = total;
            if (total > 0) {
                callback.onTotalSize(this, total);
            }
            if (getResponseCode() == HttpURLConnection.HTTP_OK) {
                // the server ignored the range: the body starts at byte 0
                pos = 0;
                from = 0;
            }
            complete = true;
            callback.onStatusChanged(this, 2);
            out.seek(pos);
            byte[] buffer = new byte[16384];
            int n;
            while ((n = in.read(buffer)) != -1) {
                if (isCancelled()) {
                    awaitSignal();
                }
                if (!active) {
                    finishWithError(-5, bundle);
                    return;
                }
                out.write(buffer, 0, n);
                AudioCache.addRange(request.url, from, pos + n);
                pos += n;
                // The end of a download from byte 0 is reported by onFinish instead, since a
                // range reaching its end makes the player request the start of the file.
                if (total <= 0 || pos < total || from > 0) {
                    callback.onBufferPos(this, bundle, pos, total > 0 ? total : -1);
                }
            }
        } catch (SocketTimeoutException e) {
            Logger.exception(e, "HttpTask");
            finishWithError(-1, bundle);
            return;
        } catch (IOException e) {
            Logger.exception(e, "HttpTask");
            String msg = e.getMessage();
            finishWithError(msg != null && msg.contains("No space left on device") ? -6 : -2, bundle);
            return;
        } finally {
            recordEnd(connection, "byEnd");
            connection.disconnect();
            removeConnection(connection);
        }
        ConnectionHelper.getInstance().tasksById.remove(getIndex());
        if (from == 0) {
            // the whole file from byte 0 is in place
            callback.onFinish(this, 0, getResponseCode(), bundle);
        }
    }

    public final void finishWithError(int errorCode, Bundle bundle) {
        ConnectionHelper.getInstance().tasksById.remove(getIndex());
        callback.onError(this, errorCode, getResponseCode(), bundle);
    }

    /**
     * The full length from "Content-Range: bytes a-b/total", else startPos plus the body length.
     */
    public final long totalSize(HttpURLConnection connection) {
        String range = connection.getHeaderField("Content-Range");
        if (range != null && range.lastIndexOf('/') >= 0) {
            try {
                return Long.parseLong(range.substring(range.lastIndexOf('/') + 1).trim());
            } catch (NumberFormatException e) {
                Logger.error(e);
            }
        }
        long length = connection.getContentLength();
        if (length < 0) {
            return -1;
        }
        return getResponseCode() == HttpURLConnection.HTTP_PARTIAL ? startPos + length : length;
    }
}
