package com.ixdetec.bqmmsdk.download.worker;

import android.os.Handler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads one URL into dir/fileName, then runs its listeners in order on the same thread and
 * sends 8 to the handler; a failed download sends 9. The file is written under a temporary name
 * and renamed when complete.
 */
public class FileDownloadRunnable implements Runnable {

    public static final int MSG_FILE_DONE = 8;
    public static final int MSG_FILE_FAILED = 9;

    private static final OkHttpClient CLIENT = new OkHttpClient();

    public final Handler handler;
    public final String url;
    public final File dir;
    public final String fileName;
    public List<Runnable> listeners = new ArrayList<>();

    public FileDownloadRunnable(Handler handler, String url, File dir, String fileName) {
        this.handler = handler;
        this.url = url;
        this.dir = dir;
        this.fileName = fileName;
    }

    public void setListeners(List<Runnable> listeners) {
        this.listeners = listeners;
    }

    @Override
    public void run() {
        try {
            download();
        } catch (Exception e) {
            e.printStackTrace();
            handler.obtainMessage(MSG_FILE_FAILED, this).sendToTarget();
            return;
        }
        for (Runnable listener : listeners) {
            listener.run();
        }
        handler.obtainMessage(MSG_FILE_DONE, this).sendToTarget();
    }

    private void download() throws IOException {
        if (url == null || url.isEmpty()) {
            throw new IOException("no url for " + fileName);
        }
        dir.mkdirs();
        File target = new File(dir, fileName);
        File temp = new File(dir, fileName + ".tmp");
        Request request = new Request.Builder().url(url).build();
        try (Response response = CLIENT.newCall(request).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                throw new IOException("HTTP " + response.code() + " for " + url);
            }
            try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(temp)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            }
        }
        if (target.exists()) {
            target.delete();
        }
        if (!temp.renameTo(target)) {
            throw new IOException("cannot write " + target);
        }
    }
}
