package app.webview.client;

import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dorvinia.cylavik.sdk.webview.LWebView;

import webview.cache.intercept.WebResourceInterceptor;

/**
 * Hands the system WebView's page events on to a WebViewClientBase, reporting the LWebView
 * that hosts the engine.
 */
public class AndroidWebViewClient extends WebViewClient {

    private static final WebResourceInterceptor CACHE = new WebResourceInterceptor();

    private final LWebView lWebView;
    private final WebViewClientBase client;

    public AndroidWebViewClient(LWebView lWebView, WebViewClientBase client) {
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
    public void onReceivedError(WebView view, WebResourceRequest request, final WebResourceError error) {
        client.onReceivedRequestError(lWebView, wrap(request), new WebResourceErrorInfo() {
            @Override
            public int getErrorCode() {
                return error.getErrorCode();
            }

            @Override
            public CharSequence getDescription() {
                return error.getDescription();
            }
        });
    }

    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse response) {
        client.onReceivedHttpError(lWebView, wrap(request), new WebResourceResponseData(response.getMimeType(),
                response.getEncoding(), response.getStatusCode(), String.valueOf(response.getReasonPhrase()),
                response.getResponseHeaders(), response.getData()));
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return client.overrideUrl(lWebView, url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        return client.overrideRequestUrl(lWebView, wrap(request));
    }

    @Override
    public void onReceivedSslError(WebView view, final SslErrorHandler handler, final SslError error) {
        client.onReceivedSslError(lWebView, new SslErrorHandlerBase() {
            @Override
            public void proceed() {
                handler.proceed();
            }
        }, new SslErrorInfo() {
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

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        return unwrap(client.interceptUrl(lWebView, url));
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        // a resource that the H5 cache holds comes from its file
        WebResourceResponse cached = CACHE.intercept(request.getUrl().toString());
        if (cached != null) {
            return cached;
        }
        return unwrap(client.interceptRequest(lWebView, wrap(request)));
    }

    private static WebResourceRequestInfo wrap(final WebResourceRequest request) {
        return new WebResourceRequestInfo() {
            @Override
            public Uri getUrl() {
                return request.getUrl();
            }

            @Override
            public String getMethod() {
                return request.getMethod();
            }

            @Override
            public String getPath() {
                return request.getUrl().toString();
            }
        };
    }

    private static WebResourceResponse unwrap(WebResourceResponseData data) {
        if (data == null) {
            return null;
        }
        if (data.reasonPhrase == null) {
            return new WebResourceResponse(data.mimeType, data.encoding, data.data);
        }
        return new WebResourceResponse(data.mimeType, data.encoding, data.statusCode, data.reasonPhrase,
                data.responseHeaders, data.data);
    }
}
