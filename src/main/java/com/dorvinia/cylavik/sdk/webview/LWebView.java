package com.dorvinia.cylavik.sdk.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.FrameLayout;

import app.webview.client.WebChromeClientBase;
import app.webview.client.WebViewClientBase;
import app.device.DeviceIdManager;
import app.webview.client.WebViewProvider;
import com.velmero.common.debug.LocalConfiger;
import webview.cache.CacheConfig;
import webview.cache.CacheRegistry;

/**
 * View that hosts one WebView engine through a WebViewProvider and hands calls on to it.
 * Layouts declare it by its full class name.
 */
public class LWebView extends FrameLayout {

	protected WebViewProvider provider;

	private WebViewClientBase webViewClient;

	public LWebView(Context context, AttributeSet attrs){
		super(context, attrs);
		initView(context);
	}

	public LWebView(Context context, AttributeSet attrs, int defStyleAttr){
		super(context, attrs, defStyleAttr);
		initView(context);
	}

	/**
	 * Creates the engine and adds its view to fill this one. The Tencent X5 engine is not part
	 * of this build, so the system engine is used. The H5 cache's resources are refreshed, from
	 * the environment's resource-group config (conf.json h5CacheUrl), for this device and app.
	 */
	protected void initView(Context context){
		CacheConfig.instance.url = LocalConfiger.INSTANCE.getConfigValue("h5CacheUrl");
		CacheConfig.instance.deviceId = DeviceIdManager.deviceId;
		CacheConfig.instance.appId = LocalConfiger.INSTANCE.getAppId();
		CacheRegistry.repository.start();
		provider = new AndroidWebViewWrapper(context);
		addView(provider.getView(), new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	/**
	 * Loads the url.
	 */
	public void loadPage(String url){
		provider.loadUrl(url);
	}

	public boolean canGoBack(){
		return provider.canGoBack();
	}

	public void goBack(){
		provider.goBack();
	}

	public void setJavaScriptEnabled(boolean enabled){
		provider.getSettings().setJavaScriptEnabled(enabled);
	}

	public void removeJavascriptInterface(String name){
		if (provider.getView() instanceof WebView) {
			((WebView) provider.getView()).removeJavascriptInterface(name);
		}
	}

	public void evaluateJavascript(String script, ValueCallback<String> callback){
		provider.evaluateJavascript(script, callback);
	}

	public WebViewClientBase getWebViewClient(){
		return webViewClient;
	}

	public void setWebViewClient(WebViewClientBase client){
		webViewClient = client;
		provider.setWebViewClient(this, client);
	}

	public void setWebChromeClient(WebChromeClientBase client){
		provider.setWebChromeClient(this, client);
	}
}
