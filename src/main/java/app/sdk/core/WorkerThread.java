/*
 * Named thread that, once started, calls a() on the wrapped SDK WebView from that thread.
 */
package app.sdk.core;

import com.tencent.smtt.sdk.WebView;

public class WorkerThread extends Thread {
    public final WebView view;

    @Override
    public void run() {
        this.view.a();
    }

    public WorkerThread(WebView webView, String str) {
        super(str);
        this.view = webView;
    }
}
