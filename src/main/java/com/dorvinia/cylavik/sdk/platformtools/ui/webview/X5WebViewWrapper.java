/*
 * Adapts a Tencent X5 WebView to the WebViewBridge interface that LWebView drives, so callers
 * never handle the X5 type directly. The constructor builds one WebViewEx, and nearly every method
 * forwards to it. The client, chrome-client and download setters wrap the given objects in adapter
 * classes before installing them. URL loads pass through the Sensors Data auto-track helper, and
 * reload and destroy branch on the X5 view's internal state instead of calling its public methods.
 * WebViewEx relays scroll callbacks to an optional ScrollListener.
 */
package com.dorvinia.cylavik.sdk.platformtools.ui.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.tencent.smtt.sdk.WebView;

import app.sdk.core.WorkerThread;
import app.webkit.x5.DownloadListenerBase;
import app.webkit.x5.ScrollListener;
import app.webkit.x5.WebChromeClient;
import app.webkit.x5.WebViewBridge;
import app.webkit.x5.LegacyWebViewClient;
import app.webkit.x5.WebViewConfig;

import com.dorvinia.cylavik.sdk.webview.LWebView;

/**
 * 桥接LWebView与腾讯webview
 */
@Deprecated
public class X5WebViewWrapper implements WebViewBridge {
    /**
     * The single view that all bridge calls act on, assigned in the constructor; it is public, so
     * outside code can reach the X5 view directly.
     */
    public WebViewEx webView;

    public X5WebViewWrapper(Context context) {
        // A null attribute set is used because the view is built in code rather than inflated from
        // XML.
        webView = new WebViewEx(context, null);
    }

    @Override
    public View getView() {
        return webView;
    }

    @Override
    public String getUrl() {
        return webView.getUrl();
    }

    @Override
    public LWebSettings getSettings() {
        // Each call wraps the view's settings in a new wrapper object, so two calls do not return
        // the same instance.
        return new app.webkit.x5.X5WebSettingsWrapper(webView.getSettings());
    }

    @Override
    public void removeAllViews() {
        webView.removeAllViews();
    }

    @Override
    public void loadUrl(String url) {
        // The load goes through the Sensors Data auto-track helper instead of webView.loadUrl, so
        // the analytics SDK sees every page this bridge loads.
        SensorsDataAutoTrackHelper.loadUrl(webView, url);
    }

    @Override
    public void setWebViewClient(LWebView lWebView, LegacyWebViewClient webViewClient) {
        // A null client is ignored and leaves any previously installed client in place; the
        // adapter also receives lWebView so callbacks can reach the owning LWebView.
        if (null != webViewClient) {
            webView.setWebViewClient(new app.webkit.x5.WebViewClientAdapter(lWebView, webViewClient));
        }
    }

    @Override
    public void setChromeClient(LWebView lWebView, WebChromeClient webChromeClient) {
        // As with the web client, a null chrome client is a no-op rather than a reset.
        if (null != webChromeClient) {
            webView.setWebChromeClient(new app.webkit.x5.WebChromeClientAdapter(lWebView, webChromeClient));
        }
    }

    @Override
    public void reload() {
        // Reload the internal view selected by the X5 WebView's flag
        WebView view = webView;
        if (!view.a) {
            view.c_3.reload();
        } else {
            view.b_3.e();
        }
    }

    @Override
    public void stopLoading() {
        webView.stopLoading();
    }

    @Override
    public void setScrollBarEnabled(boolean enabled) {
        // Both axes share one flag, so this bridge cannot enable just one scroll bar.
        webView.setVerticalScrollBarEnabled(enabled);
        webView.setHorizontalScrollBarEnabled(enabled);
    }

    @Override
    public void goBack() {
        webView.goBack();
    }

    @Override
    public void setDownloadListener(DownloadListenerBase downloadListener) {
        // Unlike the client setters there is no null check, so a null listener is still wrapped in
        // an adapter and installed.
        webView.setDownloadListener(new app.webkit.x5.DownloadListenerAdapter(downloadListener));
    }

    public static void trackEvent(DownloadListenerBase downloadListener, String host, String category, String path,
            String extra, long contentLength) {

    }

    @Override
    public String getTitle() {
        return webView.getTitle();
    }

    @Override
    public void setScrollListener(ScrollListener scrollListener) {
        webView.setScrollListener(scrollListener);
    }

    @Override
    public void setWebContentsDebuggingEnabled(boolean enabled) {
        // Static call on the WebView class, so it is not tied to this wrapper's view instance.
        WebView.setWebContentsDebuggingEnabled(enabled);
    }

    @Override
    public void destroy() {
        WebView view = webView;
        // Any Throwable from the branch below, including from reading the application info, falls
        // back to n(true), the same call the non-matching branch makes.
        try {
            // For this host package destruction runs on a separate thread, otherwise directly
            if ("com.xunmeng.pinduoduo".equals(view.e_3.getApplicationInfo().packageName)) {
                // The worker thread is given the view; when the flag is false, c_3 is also
                // destroyed here on the calling thread, and when it is true only the worker thread
                // is started.
                new WorkerThread(view, "WebviewDestroy").start();
                if (!view.a) {
                    view.c_3.destroy();
                }
            } else {
                view.n(true);
            }
        } catch (Throwable e) {
            view.n(true);
        }
    }

    @Override
    public WebViewConfig getConfig() {
        return new HitTestResultWrapper(webView.getHitTestResult());
    }

    /**
     * X5 view subclass that first lets the base class handle scroll events and then passes them to
     * a listener set through setScrollListener.
     */
    public static class WebViewEx extends WebView {

        /**
         * Optional; while null, scroll events reach only the base view.
         */
        public ScrollListener scrollListener;

        public WebViewEx(Context context, AttributeSet attribute) {
            super(context, attribute);

        }

        public void setScrollListener(ScrollListener listener) {
            this.scrollListener = listener;
        }


        @Override
        public void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
            // super runs first so the base view finishes its own handling before the listener is
            // told.
            super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
            if (scrollListener != null) {
                scrollListener.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
            }
        }


        @Override
        public void onScrollChanged(int x, int y, int oldx, int oldy) {
            super.onScrollChanged(x, y, oldx, oldy);
            if (scrollListener != null) {
                scrollListener.onScrollChanged(x, y, oldx, oldy);
            }
        }
    }

    public static class HitTestResultWrapper extends WebViewConfig {
        public HitTestResultWrapper(WebView.HitTestResult hitTestResult) {
        }
    }
}
