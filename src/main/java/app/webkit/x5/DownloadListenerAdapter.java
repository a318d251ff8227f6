/*
 * Adapts DownloadStartListener callbacks by sending each download's URL, user agent, content
 * disposition, MIME type and length to X5WebViewWrapper.trackEvent.
 */
package app.webkit.x5;

import com.dorvinia.cylavik.sdk.platformtools.ui.webview.X5WebViewWrapper;

import app.sdk.core.DownloadStartListener;

public final class DownloadListenerAdapter implements DownloadStartListener {

    public final DownloadListenerBase listener;

    public DownloadListenerAdapter(DownloadListenerBase listener) {
        this.listener = listener;
    }

    @Override
    public final void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        // Passes null as the first argument and forwards all five download values unchanged.
        X5WebViewWrapper.trackEvent(null, url, userAgent, contentDisposition, mimetype, contentLength);
    }
}
