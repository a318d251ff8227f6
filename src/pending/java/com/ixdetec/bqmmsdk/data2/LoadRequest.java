/*
 * Connects a single fetch callback to DownloadManager's shared pending-download table. attach
 * registers the callback under a file name; only the first request for that name starts a
 * FetchTask on the executor, and later ones just join the waiting list. When loading finishes, the
 * callback is posted to DownloadManager's handler as a message with what 202.
 */
package com.ixdetec.bqmmsdk.data2;

import android.os.Message;

import com.ixdetec.bqmmsdk.core.loader.LoadCallback;

import java.util.ArrayList;
import java.util.List;

public final class LoadRequest implements LoadCallback {
    public final DownloadManager.Callback callback;

    public final String url;

    public LoadRequest(DownloadManager.Callback callback, String url) {
        this.callback = callback;
        this.url = url;
    }

    @Override
    public void onLoadFinish() {
        // The message is sent rather than handled directly, so the callback is passed to the
        // handler's thread.
        Message message = new Message();
        message.what = 202;
        message.obj = callback;
        DownloadManager.getHandler().sendMessage(message);
    }

    @Override
    public void attach(String fileName) {
        // Checking, adding and starting the fetch all happen under the pending map's lock, so two
        // concurrent requests for the same file cannot both start a fetch.
        synchronized (DownloadManager.getPending()) {
            if (DownloadManager.getPending().containsKey(fileName)) {
                List<DownloadManager.Callback> pendingCallbacksFor;
                pendingCallbacksFor = DownloadManager.getPending().get(fileName);
                pendingCallbacksFor.add(callback);
            } else {
                final List<DownloadManager.Callback> pendingCallbacksFor = new ArrayList<DownloadManager.Callback>();
                pendingCallbacksFor.add(callback);
                DownloadManager.getPending().put(fileName, pendingCallbacksFor);

                // Only the first request for a file name starts a fetch; its list is created
                // before the task runs, so later callers find it and append.
                DownloadManager.getExecutor().execute(new DownloadManager.FetchTask(fileName, url));
            }
        }
    }
}
