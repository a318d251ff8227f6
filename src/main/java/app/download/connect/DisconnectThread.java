/*
 * Reads task.mConnection once when run starts, so a connection set later is not touched. A null
 * connection is skipped, and a failing disconnect is only logged.
 */
package app.download.connect;

import com.dorvinia.cylavik.voicedownload.service.DownloadService;

import java.net.HttpURLConnection;

import app.log.Logger;

/**
 * 在单独的线程中断开任务当前的连接
 */
public class DisconnectThread extends Thread {

    public final DownloadService.DownloadManager task;

    public DisconnectThread(DownloadService.DownloadManager task) {
        this.task = task;
    }

    @Override
    public void run() {
        HttpURLConnection c = task.mConnection;
        if (c != null) {
            try {
                c.disconnect();
            } catch (Exception e) {
                Logger.error(e);
            }
        }
    }
}
