/*
 * Adapts a Tencent X5 WebView to the same WebViewProvider interface as AndroidWebViewWrapper, so
 * callers can pick either engine behind one API. The constructor builds one WebViewEx, and each
 * method forwards to it. Where X5 uses its own listener or callback types, the given objects are
 * wrapped in adapters, such as X5DownloadAdapter and ValueCallbackAdapter. Client setters also
 * pass the owning LWebView into the X5 client adapters.
 */
package com.dorvinia.cylavik.sdk.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.ValueCallback;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.tencent.smtt.sdk.WebView;

import app.webview.client.DownloadListenerBase;
import app.webview.client.ScrollListener;
import app.webview.client.ValueCallbackAdapter;
import app.webview.client.WebChromeClientBase;
import app.webview.client.WebSettingsBase;
import app.webview.client.WebViewClientBase;
import app.webview.client.WebViewCore;
import app.webview.client.WebViewProvider;
import app.webview.client.X5DownloadAdapter;
import app.webview.client.X5WebChromeClient;
import app.webview.client.X5WebSettings;
import app.webview.client.X5WebViewClient;

/**
 * 桥接WrapperKit与x5webview
 */
public class X5WebViewWrapper implements WebViewProvider {

	public X5WebViewWrapper(Context context){
		// A null attribute set is used because the view is created in code.
		webView = new WebViewEx(context, null);
	}

	@Override
	public View getView() {
		return webView;
	}

	@Override
	public WebSettingsBase getSettings() {
		return new X5WebSettings(webView.getSettings());
	}

	@Override
	public void setDownloadListener(DownloadListenerBase downloadListener) {
		// The listener is always wrapped, even when null, because the X5 view takes its own
		// download-listener type.
		webView.setDownloadListener(new X5DownloadAdapter(downloadListener));
	}

	@Override
	public void loadJavascript(String javascript) {
		// The null callback is passed directly with no adapter, so the script result is dropped.
		webView.evaluateJavascript(javascript, null);
	}

	@Override
	public void evaluateJavascript(String javascript, ValueCallback<String> callback) {
		// The platform ValueCallback is wrapped because the X5 view's evaluateJavascript takes
		// X5's callback type, not android.webkit.ValueCallback.
		webView.evaluateJavascript(javascript,new ValueCallbackAdapter(callback));
	}

	@Override
	public WebViewCore getCore() {
		return new X5HitTestResultWrapper(webView.getHitTestResult());
	}

	@Override
	public String getUrl() {
		return webView.getUrl();
	}

	@Override
	public String getTitle() {
		return webView.getTitle();
	}

	@Override
	public void loadUrl(String url) {
		// Loads go through the Sensors Data helper so the analytics SDK records them, as in the
		// platform wrapper.
		SensorsDataAutoTrackHelper.loadUrl(webView, url);
	}

	@Override
	public void setWebViewClient(LWebView lWebView, WebViewClientBase iGoWebviewClient) {
		// A null client is ignored rather than clearing the current one.
		if(null != iGoWebviewClient){
			webView.setWebViewClient(new X5WebViewClient(lWebView, iGoWebviewClient));
		}
	}

	@Override
	public void setWebChromeClient(LWebView lWebView, WebChromeClientBase chromeClient) {
		// Same null rule as the web client: no chrome client is installed when none is given.
		if(null != chromeClient){
			webView.setWebChromeClient(new X5WebChromeClient(lWebView,chromeClient));
		}
	}

	@Override
	public void setJavaScriptEnabled(boolean enabled) {
		webView.getSettings().k(enabled);
	}

	@Override
	public void goBack() {
		webView.goBack();
	}

	@Override
	public boolean canGoBack() {
		return webView.canGoBack();
	}

	@Override
	public void destroy() {
		// Calls the X5 view's public destroy directly on the calling thread, unlike the
		// thread-based teardown in the platformtools bridge.
		webView.destroy();
	}

	@Override
	public void removeAllViews() {
		webView.removeAllViews();
	}

	@Override
	public void setScrollListener(ScrollListener scrollListener) {
		webView.setScrollListener(scrollListener);
	}

	public static class X5HitTestResultWrapper extends WebViewCore {
		public X5HitTestResultWrapper(WebView.HitTestResult hitTestResult){
		}
	}

	/**
	 * Public view reference assigned in the constructor; every provider call acts on it.
	 */
	public X5WebViewWrapper.WebViewEx webView;

	/**
	 * X5 view subclass that relays scroll and over-scroll events to an optional listener after the
	 * base class has handled them.
	 */
	public static class WebViewEx extends WebView {

		public ScrollListener scrollListener;

		public WebViewEx(Context context, AttributeSet attribute) {
			super(context, attribute);

		}

		public void setScrollListener(ScrollListener listener) {
			this.scrollListener = listener;
		}

		@Override
		public void onScrollChanged(int x, int y, int oldx, int oldy) {
			// super runs first so the X5 view's own scroll handling completes before the listener
			// is called.
			super.onScrollChanged(x, y, oldx, oldy);
			if (scrollListener != null) {
				scrollListener.onScrollChanged(x, y, oldx, oldy);
			}
		}

		@Override
		public void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
			super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
			if (scrollListener != null) {
				scrollListener.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
			}
		}


	}

	public static void trackEvent(DownloadListenerBase downloadListener,
										String host, String category, String path, String extra,
										long contentLength) {

	}

}
