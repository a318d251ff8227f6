/*
 * Adapts the platform android.webkit.WebView to the WebViewProvider interface, mirroring the X5
 * wrapper in the same package so callers can swap engines. The constructor builds one WebViewEx,
 * and each method forwards to it. Web and chrome clients are wrapped in Android adapters that also
 * receive the owning LWebView. The download listener is handed over unwrapped. Scripts run through
 * evaluateJavascript, with or without a result callback.
 */
package com.dorvinia.cylavik.sdk.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import app.webview.client.AndroidWebChromeClient;
import app.webview.client.AndroidWebSettings;
import app.webview.client.AndroidWebViewClient;
import app.webview.client.DownloadListenerBase;
import app.webview.client.ScrollListener;
import app.webview.client.WebChromeClientBase;
import app.webview.client.WebSettingsBase;
import app.webview.client.WebViewClientBase;
import app.webview.client.WebViewCore;
import app.webview.client.WebViewProvider;

/**
 * 桥接wrapperkit与webkit
 */
public class AndroidWebViewWrapper implements WebViewProvider {

	public AndroidWebViewWrapper(Context context){
		// The attribute set is null because the view is created in code, not inflated from a
		// layout.
		webView = new WebViewEx(context, null);
	}

	@Override
	public View getView(){
		return webView;
	}

	@Override
	public WebSettingsBase getSettings(){
		// A new AndroidWebSettings wrapper is made on each call around the view's settings object.
		return new AndroidWebSettings(webView.getSettings());
	}

	@Override
	public void setDownloadListener(DownloadListenerBase downloadListener){
		// The listener is passed straight to the platform view with no adapter, so
		// DownloadListenerBase must already be a type the platform view accepts.
		webView.setDownloadListener(downloadListener);
	}

	@Override
	public void loadJavascript(String javascript){
		// Fire-and-forget: the null callback discards the script's result; use evaluateJavascript
		// to receive it.
		webView.evaluateJavascript(javascript, null);


	}

	@Override
	public void evaluateJavascript(String javascript, ValueCallback<String> callback){
		webView.evaluateJavascript(javascript, callback);
	}

	@Override
	public WebViewCore getCore(){
		return new AndroidHitTestResultWrapper(webView.getHitTestResult());
	}

	@Override
	public String getUrl(){
		return webView.getUrl();
	}

	@Override
	public String getTitle(){
		return webView.getTitle();
	}

	@Override
	public void loadUrl(String url){
		// Routed through the Sensors Data helper rather than webView.loadUrl, so the analytics SDK
		// observes each load.
		SensorsDataAutoTrackHelper.loadUrl(webView, url);
	}

	@Override
	public void setWebViewClient(LWebView lwebView, WebViewClientBase goWebViewClient){
		// A null client is skipped, keeping whatever client the view already had.
		if(null != goWebViewClient){
			webView.setWebViewClient(new AndroidWebViewClient(lwebView, goWebViewClient));
		}
	}

	@Override
	public void setWebChromeClient(LWebView lwebView, WebChromeClientBase webChromeClient){
		if(null != webChromeClient){
			webView.setWebChromeClient(new AndroidWebChromeClient(lwebView, webChromeClient));
		}
	}

	@Override
	public void setJavaScriptEnabled(boolean enabled){
		// Writes to the view's live settings directly instead of going through the wrapper that
		// getSettings creates.
		webView.getSettings().setJavaScriptEnabled(enabled);
	}

	@Override
	public void goBack(){
		webView.goBack();
	}

	@Override
	public boolean canGoBack(){
		return webView.canGoBack();
	}

	@Override
	public void destroy(){
		// Destroyed directly on the calling thread; the view should not be used after this.
		webView.destroy();
	}

	@Override
	public void removeAllViews(){
		webView.removeAllViews();
	}

	@Override
	public void setScrollListener(ScrollListener scrollListener){
		webView.setScrollListener(scrollListener);
	}

	/**
	 * Set once in the constructor and public, so other code can reach the platform view directly.
	 */
	public WebViewEx webView;

	public static class AndroidHitTestResultWrapper extends WebViewCore{
		public AndroidHitTestResultWrapper(WebView.HitTestResult result){
		}
	}

	/**
	 * Platform view subclass that lets the base class handle scroll events first and then relays
	 * them to an optional listener.
	 */
	public static class WebViewEx extends WebView{

		public ScrollListener scrollListener;

		public WebViewEx(Context context, AttributeSet attribute){
			super(context, attribute);
		}

		public void setScrollListener(ScrollListener listener){
			this.scrollListener = listener;
		}

		@Override
		public void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY){
			// super is called before the listener so the view's own over-scroll handling has
			// already run.
			super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
			if(scrollListener != null){
				scrollListener.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
			}
		}

		@Override
		public void onScrollChanged(int x, int y, int oldx, int oldy){
			super.onScrollChanged(x, y, oldx, oldy);
			// When no listener is set, the event is handled only by the base view.
			if(scrollListener != null){
				scrollListener.onScrollChanged(x, y, oldx, oldy);
			}
		}
	}
}
