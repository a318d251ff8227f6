/*
 * Connection hook for a download. When configure receives a connection, it is stored in slot 0 of
 * the shared array, and then the task's followRedirect runs with that array and the extras map.
 */
package app.download.connect;

import app.http.HttpUtil;
import com.dorvinia.cylavik.voicedownload.service.DownloadService;

import java.net.HttpURLConnection;
import java.util.Map;

/**
 * Stores the opened connection and hands it back to the download task.
 */
public class ConnectCallback implements HttpUtil.HttpConfigurer {
    public final DownloadService.DownloadManager task;
    public final HttpURLConnection[] connections;
    public final Map extras;

    public ConnectCallback(DownloadService.DownloadManager task, HttpURLConnection[] connections, Map extras) {
        this.task = task;
        this.connections = connections;
        this.extras = extras;
    }

    @Override
    public void configure(HttpURLConnection connection) throws Exception {
        // Slot 0 is written first so that followRedirect sees this connection.
        connections[0] = connection;
        task.followRedirect(connections, extras);
    }
}
