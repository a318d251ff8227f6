package com.ixdetec.bqmmsdk.download;

import android.os.Handler;
import android.os.Looper;

import com.ixdetec.bqmmsdk.download.task.DownloadListener;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Passes every change of a package download to the registered listeners, on the main thread.
 */
public class TaskCallback {

    private static final TaskCallback instance = new TaskCallback();

    private final CopyOnWriteArrayList<DownloadListener> listeners = new CopyOnWriteArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static TaskCallback getInstance() {
        return instance;
    }

    public void register(DownloadListener listener) {
        listeners.addIfAbsent(listener);
    }

    public void unregister(DownloadListener listener) {
        listeners.remove(listener);
    }

    public void onTaskChanged(final DownloadTask task) {
        mainHandler.post(() -> {
            for (DownloadListener listener : listeners) {
                listener.notifyUpdate(task);
            }
        });
    }
}
