package app.webview.client;

import android.graphics.Bitmap;

import com.dorvinia.cylavik.sdk.webview.LWebView;

/**
 * 处理页面加载、错误、SSL错误、URL跳转和请求拦截等事件，默认实现不做任何处理
 */
public abstract class WebViewClientBase {

    public void onPageStarted(LWebView view, String url, Bitmap favicon) {
    }

    public void onPageFinished(LWebView view, String url) {
    }

    public void onReceivedError(LWebView view, int errorCode, String description, String failingUrl) {
    }

    public void onReceivedRequestError(LWebView view, WebResourceRequestInfo request, WebResourceErrorInfo error) {
    }

    public void onReceivedHttpError(LWebView view, WebResourceRequestInfo request, WebResourceResponseData errorResponse) {
    }

    /**
     * overrideUrl is the only abstract method. All the others default to doing nothing, false or
     * null.
     */
    public abstract boolean overrideUrl(LWebView webView, String url);

    public boolean overrideRequestUrl(LWebView webView, WebResourceRequestInfo request) {
        return false;
    }

    /**
     * Subclasses decide the SSL outcome, and sslErrorHandler.proceed is the only action this type
     * offers. By default the error is not proceeded.
     */
    public void onReceivedSslError(LWebView webView, SslErrorHandlerBase sslErrorHandler, SslErrorInfo error) {
    }

    /**
     * The default null supplies no response of its own.
     */
    public WebResourceResponseData interceptUrl(LWebView webView, String url) {
        return null;
    }

    public WebResourceResponseData interceptRequest(LWebView webView, WebResourceRequestInfo request) {
        return null;
    }
}
