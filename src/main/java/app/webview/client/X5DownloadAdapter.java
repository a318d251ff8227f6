/*
 * Implements DownloadStartListener by passing each download's URL, user agent, content
 * disposition, MIME type and length to X5WebViewWrapper.trackEvent.
 */
package app.webview.client;

import com.dorvinia.cylavik.sdk.webview.X5WebViewWrapper;

import app.sdk.core.DownloadStartListener;

public final class X5DownloadAdapter implements DownloadStartListener {

    public final DownloadListenerBase listener;

    public X5DownloadAdapter(DownloadListenerBase listener) {
        this.listener = listener;
    }

    @Override
    public final void onDownloadStart(String url, String userAgent, String contentDisposition,
                                      String mimetype, long contentLength) {
        // The first argument is null, followed by the download details in the order received.
        X5WebViewWrapper.trackEvent(null, url, userAgent, contentDisposition, mimetype,
                contentLength);
    }
}
