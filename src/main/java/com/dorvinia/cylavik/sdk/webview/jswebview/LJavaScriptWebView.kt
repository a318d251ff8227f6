/*
 * A WebView subclass that enables JavaScript and connects the page to a bridge host created in
 * initView. Every chrome or view client set on it is wrapped by the bridge before reaching the
 * parent, the bridge runs script through evaluate, and detaching from the window is passed on to
 * the bridge.
 */
package com.dorvinia.cylavik.sdk.webview.jswebview

import android.content.Context
import android.util.AttributeSet
import app.log.Logger
import app.webview.client.WebChromeClientBase
import app.webview.client.WebViewClientBase
import webview.bridge.JsBridgeBase
import webview.bridge.JsBridgeHost
import webview.bridge.JsScriptExecutor
import com.dorvinia.cylavik.sdk.webview.LWebView
import com.dorvinia.cylavik.sdk.webview.jswebview.jsbridge.impl.LizhiJsBridgeImpl

/**
 * 存在页面注入Js交互webView
 */
open class LJavaScriptWebView : LWebView, JsScriptExecutor {

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    private lateinit var jsBridge: JsBridgeHost

    /**
     * Set by the bridge when it injects its script; cleared once _triggerEvents has been run.
     */
    var pendingTriggerEvents = false

    var jsBridgeMessageListener: JsBridgeBase? = null
        set(value) {
            // A null listener binds an empty JsBridgeBase instead. The setter reads the lateinit
            // jsBridge, so it throws if it is used before initView.
            if (value != null) {
                jsBridge.bindBridge(value)
            } else {
                jsBridge.bindBridge(EmptyJsBridgeMessageListener())
            }
            field = value
        }

    override fun initView(context: Context) {
        super.initView(context)
        // The bridge is created before the client setup below, because both wrap methods read
        // jsBridge.
        jsBridge = LizhiJsBridgeImpl(this@LJavaScriptWebView)

        // 开启JS支持
        setJavaScriptEnabled(true)

        Logger.tag("WebView").log("LWebView removeJavascriptInterface name=%s", "searchBoxJavaBridge_")
        removeJavascriptInterface("searchBoxJavaBridge_")
        jsBridge.loadJsCode()
        setWebChromeClient(wrapBridgeWebChrome(null))
        setWebViewClient(wrapBridgeWebView(null))
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        jsBridge.onDetachedFromWindow()
    }

    override fun evaluate(js: String) {
        // The null callback discards whatever value the script returns.
        evaluateJavascript(js, null)
    }

    override fun setWebChromeClient(obj: WebChromeClientBase?) {
        // The bridge wraps any outside client, including null, and the parent receives that
        // wrapped result.
        super.setWebChromeClient(wrapBridgeWebChrome(obj))
    }

    override fun setWebViewClient(obj: WebViewClientBase?) {
        super.setWebViewClient(wrapBridgeWebView(obj))
    }

    private fun wrapBridgeWebChrome(webChrome: WebChromeClientBase?): WebChromeClientBase? {
        return jsBridge.wrapChromeClient(webChrome)
    }

    private fun wrapBridgeWebView(webView: WebViewClientBase?): WebViewClientBase? {
        return jsBridge.wrapViewClient(webView)
    }

    /**
     * Bound when the listener is cleared; it adds nothing to JsBridgeBase.
     */
    class EmptyJsBridgeMessageListener : JsBridgeBase() {

    }

}
