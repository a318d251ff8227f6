package app.webkit.x5;

import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dorvinia.cylavik.sdk.webview.LWebView;

/**
 * Hands the X5 view's page events on to a LegacyWebViewClient, reporting the LWebView that hosts the
 * engine. The X5 WebView of this build hands on to the system WebView, so its events arrive as
 * the system client's.
 */
@Deprecated
public class WebViewClientAdapter extends WebViewClient {

    private final LWebView lWebView;
    private final LegacyWebViewClient client;

    public WebViewClientAdapter(LWebView lWebView, LegacyWebViewClient client) {
        this.lWebView = lWebView;
        this.client = client;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        client.onPageStarted(lWebView, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        client.onPageFinished(lWebView, url);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        client.onReceivedError(lWebView, errorCode, description, failingUrl);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return client.shouldOverrideUrlLoading(lWebView, url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, final WebResourceRequest request) {
        return client.shouldOverrideRequest(lWebView, new LegacyWebResourceRequest() {
            @Override
            public String getMethod() {
                return request.getMethod();
            }

            @Override
            public Uri getUrl() {
                return request.getUrl();
            }

            @Override
            public String getReferrer() {
                return request.getRequestHeaders() == null ? null : request.getRequestHeaders().get("Referer");
            }
        });
    }

    @Override
    public void onReceivedSslError(WebView view, final SslErrorHandler handler, final SslError error) {
        client.onReceivedSslError(lWebView, new LegacySslErrorHandler() {
            @Override
            public void proceed() {
                handler.proceed();
            }

            @Override
            public void cancel() {
                handler.cancel();
            }
        }, new LegacySslError() {
            @Override
            public SslCertificate getCertificate() {
                return error.getCertificate();
            }

            @Override
            public int getPrimaryError() {
                return error.getPrimaryError();
            }

            @Override
            public String getErrorUrl() {
                return error.getUrl();
            }
        });
    }
}
