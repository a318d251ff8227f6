package com.dorvinia.cylavik.payway.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.dorvinia.cylavik.sdk.platformtools.ui.webview.LWebSettings;
import com.dorvinia.cylavik.sdk.webview.LWebView;

import app.webkit.x5.LegacyWebSettings;
import app.webkit.x5.LegacySslError;
import app.webkit.x5.LegacySslErrorHandler;
import app.webkit.x5.LegacyWebResourceRequest;
import app.webkit.x5.LegacyWebViewClient;

import java.util.Map;

/**
 * The payment page's web view: the system engine (the Tencent one is not part of this build),
 * with a progress bar that follows the page load.
 */
public class ProgressWebView extends LWebView {
    /**
     * The engine's own view.
     */
    public WebView delegate;
    public ProgressBar progressBar;

    public ProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        delegate = (WebView) provider.getView();
        delegate.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (progressBar != null) {
                    progressBar.setProgress(newProgress);
                    progressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
                }
            }
        });
    }

    public void setProgressBar(ProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    public boolean isTencentWebView() {
        return false;
    }

    public View getWebView() {
        return delegate;
    }

    public LWebSettings getSettings() {
        return new LegacyWebSettings(delegate.getSettings());
    }

    public void loadUrl(String url) {
        delegate.loadUrl(url);
    }

    public void loadUrl(String url, Map<String, String> headers) {
        delegate.loadUrl(url, headers);
    }

    public void loadUrlWithHeaders(String url, Map<String, String> headers) {
        delegate.loadUrl(url, headers);
    }

    /**
     * Hands the engine's navigation, page and SSL callbacks to client, with this view.
     */
    public void setWebViewClient(final LegacyWebViewClient client) {
        delegate.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return client.shouldOverrideUrlLoading(ProgressWebView.this, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, final WebResourceRequest request) {
                return client.shouldOverrideRequest(ProgressWebView.this, new LegacyWebResourceRequest() {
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
                        return request.getRequestHeaders().get("Referer");
                    }
                });
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                client.onPageStarted(ProgressWebView.this, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                client.onPageFinished(ProgressWebView.this, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                client.onReceivedError(ProgressWebView.this, errorCode, description, failingUrl);
            }

            @Override
            public void onReceivedSslError(WebView view, final SslErrorHandler handler, final SslError error) {
                client.onReceivedSslError(ProgressWebView.this, new LegacySslErrorHandler() {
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
        });
    }
}
