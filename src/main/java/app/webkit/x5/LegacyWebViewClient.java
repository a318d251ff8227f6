/*
 * Abstract page-load callbacks: subclasses must handle SSL errors and decide whether to override
 * URL or request loading, while the error, page-start and page-finish hooks do nothing by default.
 * WebViewBridge.setWebViewClient attaches one.
 */
package app.webkit.x5;

import android.graphics.Bitmap;

import com.dorvinia.cylavik.sdk.webview.LWebView;

@Deprecated
public abstract class LegacyWebViewClient {
    public abstract void onReceivedSslError(LWebView webView, LegacySslErrorHandler sslErrorHandler, LegacySslError sslError);

    public void onReceivedError(LWebView webView, int errorCode, String description, String failingUrl) {
    }

    public void onPageStarted(LWebView webView, String url, Bitmap favicon) {
    }

    public void onPageFinished(LWebView webView, String url) {
    }

    public abstract boolean shouldOverrideUrlLoading(LWebView webView, String url);

    public abstract boolean shouldOverrideRequest(LWebView webView, LegacyWebResourceRequest request);

}
