package com.tencent.smtt.sdk;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.ValueCallback;
import android.widget.FrameLayout;

import com.tencent.smtt.export.external.interfaces.IX5WebViewBase;

import app.sdk.core.DownloadStartListener;
import app.sdk.core.ValueReceiver;

/**
 * Stand-in for the Tencent X5 (TBS) WebView, whose renderer host is not part of this build.
 * It holds a system android.webkit.WebView and hands every call on to it. Only the members
 * that the app calls are here. The fields are the ones the app's X5WebViewWrapper of
 * platformtools reads: a tells whether the X5 core is in use, b_3 is its view, c_3 the system
 * view and e_3 the context. The X5 core is never loaded here, so a is false and b_3 null.
 */
public class WebView extends FrameLayout {

    private final android.webkit.WebView systemWebView;

    public boolean a;
    public IX5WebViewBase b_3;
    public android.webkit.WebView c_3;
    public Context e_3;

    public WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        e_3 = context;
        systemWebView = new android.webkit.WebView(context) {
            @Override
            protected void onScrollChanged(int l, int t, int oldl, int oldt) {
                super.onScrollChanged(l, t, oldl, oldt);
                WebView.this.onScrollChanged(l, t, oldl, oldt);
            }

            @Override
            protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
                super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
                WebView.this.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
            }
        };
        addView(systemWebView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        c_3 = systemWebView;
    }

    public static void setWebContentsDebuggingEnabled(boolean enabled) {
        android.webkit.WebView.setWebContentsDebuggingEnabled(enabled);
    }

    public WebSettings getSettings() {
        return new WebSettings(systemWebView.getSettings());
    }

    public void addJavascriptInterface(Object object, String name) {
        systemWebView.addJavascriptInterface(object, name);
    }

    public void loadUrl(String url) {
        systemWebView.loadUrl(url);
    }

    public boolean canGoBack() {
        return systemWebView.canGoBack();
    }

    public void goBack() {
        systemWebView.goBack();
    }

    public String getUrl() {
        return systemWebView.getUrl();
    }

    public String getOriginalUrl() {
        return systemWebView.getOriginalUrl();
    }

    public String getTitle() {
        return systemWebView.getTitle();
    }

    public HitTestResult getHitTestResult() {
        return new HitTestResult(systemWebView.getHitTestResult());
    }

    public void evaluateJavascript(String script, final ValueReceiver<String> receiver) {
        systemWebView.evaluateJavascript(script, receiver == null ? null : new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                receiver.onReceiveValue(value);
            }
        });
    }

    public void removeJavascriptInterface(String name) {
        systemWebView.removeJavascriptInterface(name);
    }

    public void setDownloadListener(final DownloadStartListener listener) {
        systemWebView.setDownloadListener(listener == null ? null : new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition,
                                        String mimetype, long contentLength) {
                listener.onDownloadStart(url, userAgent, contentDisposition, mimetype, contentLength);
            }
        });
    }

    public void setWebViewClient(android.webkit.WebViewClient client) {
        systemWebView.setWebViewClient(client);
    }

    public void setWebChromeClient(android.webkit.WebChromeClient client) {
        systemWebView.setWebChromeClient(client);
    }

    public void destroy() {
        systemWebView.destroy();
    }

    public void stopLoading() {
        systemWebView.stopLoading();
    }

    /** Destroy, as the view's destroy thread runs it. */
    public void a() {
        systemWebView.destroy();
    }

    /** Destroy; the flag is the X5 core's, which isn't loaded here. */
    public void n(boolean flag) {
        systemWebView.destroy();
    }

    @Override
    public void removeAllViews() {
        systemWebView.removeAllViews();
    }

    /**
     * The hit-test result of the system view underneath.
     */
    public static class HitTestResult {
        public final android.webkit.WebView.HitTestResult result;

        public HitTestResult(android.webkit.WebView.HitTestResult result) {
            this.result = result;
        }
    }
}
