/*
 * Loads a bundled bridge script once and keeps it in a soft-referenced cache shared across
 * instances. It injects the script into each page whose scheme is not lizhi, and sends
 * lizhi-scheme navigations to the bound request handler. loadJsCode must run before pages finish
 * loading, because jsCode stays null until then and no injection happens. The wrapped view client
 * injects in onPageFinished, clears the injection flag in onPageStarted and intercepts lizhi URLs;
 * every other callback is passed to the optional delegate. After each injection, the
 * _triggerEvents call runs at most once, whichever comes first of the evaluation callback or a 500
 * ms fallback.
 */
package com.dorvinia.cylavik.sdk.webview.jswebview.jsbridge.impl

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.Handler
import android.util.Log
import android.webkit.ValueCallback
import com.dorvinia.cylavik.sdk.webview.LWebView
import com.dorvinia.cylavik.sdk.webview.jswebview.LJavaScriptWebView
import app.log.Logger
import app.webview.client.ConsoleMessage
import app.webview.client.FileChooserParams
import app.webview.client.JsPromptResult
import app.webview.client.JsResult
import app.webview.client.SslErrorHandlerBase
import app.webview.client.SslErrorInfo
import app.webview.client.WebChromeClientBase
import app.webview.client.WebResourceErrorInfo
import app.webview.client.WebResourceRequestInfo
import app.webview.client.WebResourceResponseData
import app.webview.client.WebViewClientBase
import webview.bridge.JsBridgeBase
import webview.bridge.js.JsBridgeDispatcher
import webview.bridge.JsBridgeHost
import webview.bridge.json.GsonHolder
import webview.bridge.json.SoftStringCache
import app.util.IOUtils
import java.io.IOException
import java.io.InputStream
import java.lang.ref.SoftReference
import java.net.URI

/**
 * JavaScript bridge that injects the bundled `js/lizhijs.js` into loaded pages and
 * dispatches `lizhi:` URLs to the request handler.
 */
@Deprecated(message = "should use JavascriptInterfaceImpl instead")
class LizhiJsBridgeImpl(private val webView: LJavaScriptWebView) : JsBridgeHost {

    /**
     * Assigned only in loadJsCode(); reading it earlier throws.
     */
    private lateinit var context: Context
    /**
     * Stays null until loadJsCode runs, and becomes an empty string when the asset read fails;
     * onPageFinished skips injection in both cases.
     */
    private var jsCode: String? = null

    /**
     * Requests go to this plain handler until bindBridge replaces it.
     */
    private var requestHandler: JsBridgeBase = DefaultJsRequestHandler()
    /**
     * Set after an injection and cleared when a non-lizhi page starts, so the script is injected
     * at most once per page load.
     */
    private var jsInjected = false
    /**
     * The no-argument Handler uses the looper of the thread that builds this object, so the
     * fallback runnable runs on that thread.
     */
    private val handler: Handler = Handler()
    /**
     * One shared instance is kept so removeCallbacks can cancel exactly the delayed post made in
     * onPageFinished.
     */
    private val triggerEventsRunnable: Runnable = Runnable { triggerEvents(this) }
    private val gson by lazy { GsonHolder.gson }

    override fun bindBridge(requestHandler: JsBridgeBase) {
        this.requestHandler = requestHandler
    }

    override fun loadJsCode() {
        context = webView.context

        // The cache is static and soft-referenced, so the garbage collector may clear it and force
        // a reread here.
        val cached = SoftStringCache.cachedValue
        val cachedValue = cached?.get()
        // Blank cached values are ignored. For example, an earlier failed read cached "", and that
        // value is rejected here so the asset is read again.
        if (cachedValue != null && cachedValue.isNotBlank()) {
            Log.i("LizhiJsInterface", "getLizhiJs using cache jsbridge")
            jsCode = cachedValue
            return
        }

        var js = ""
        var `is`: InputStream? = null
        try {
            `is` = context.assets.open("js/lizhijs.js")
            // The script text gets a "javascript:" prefix before it is stored, and onPageFinished
            // evaluates it in that form.
            js = "javascript:" + IOUtils.readString(`is`)
        } catch (e: IOException) {
            Logger.getLogger("LizhiJsInterface").error(e)
            js = ""
        } catch (e: OutOfMemoryError) {
            js = ""
            try {
                if (`is` != null) {
                    `is`.reset()
                }
            } catch (e2: Exception) {
                Logger.getLogger("LizhiJsInterface").error(e2)
            }

        } finally {
            // The stream is closed on every path, including after either catch.
            IOUtils.closeQuietly(`is`)
        }
        // Even an empty result is cached, but the blank check above stops it from being reused.
        SoftStringCache.cachedValue = SoftReference(js)
        jsCode = js;
    }

    /**
     * Cancels the pending fallback trigger so it cannot touch the page after the view is detached.
     */
    override fun onDetachedFromWindow() {
        handler.removeCallbacks(triggerEventsRunnable)
    }

    override fun wrapChromeClient(delegate: WebChromeClientBase?): WebChromeClientBase {
        return DelegatingChromeClient(delegate)
    }

    override fun wrapViewClient(delegate: WebViewClientBase?): WebViewClientBase {
        return object : WebViewClientBase() {

            override fun onPageFinished(view: LWebView, url: String) {
                try {
                    val js = jsCode
                    if (!jsInjected && URI.create(url).scheme != "lizhi" && js != null && js.isNotEmpty()) {
                        Logger.getLogger("WebView").info("onPageFinished, InjectJs. url:%s", url)

                        // The flag is raised before evaluation so that triggerEvents fires exactly
                        // once, from whichever path reaches it first.
                        webView.pendingTriggerEvents = true

                        webView.evaluateJavascript(js, object : ValueCallback<String> {
                            override fun onReceiveValue(value: String?) {
                                Logger.getLogger("WebView").info("JSWebViewActivity Webview onPageFinished onReceiveValue %s", value)
                                // The callback cancels the fallback and triggers the events
                                // itself, since the script has now run.
                                handler.removeCallbacks(triggerEventsRunnable)
                                triggerEvents(this@LizhiJsBridgeImpl)
                            }
                        })
                        // If the evaluation callback has not arrived after 500 ms, the runnable
                        // triggers the events anyway.
                        handler.postDelayed(triggerEventsRunnable, 500)
                        jsInjected = true
                    } else {
                        Logger.getLogger("WebView").warn("onPageFinished, URL WARN! Can't InjectJs. mIsInjectJs=%b, finalUrl=%s", jsInjected, url)
                    }
                } catch (e: Exception) {
                    Logger.getLogger("LizhiJsInterface").error(e)
                }

                // The delegate is called after the injection attempt, whether or not injection
                // happened or failed.
                delegate?.onPageFinished(view, url)
            }

            override fun onPageStarted(view: LWebView, url: String, favicon: Bitmap?) {
                try {
                    val uri = URI.create(url)
                    // Starts of lizhi-scheme loads keep the flag, so bridge calls do not cause the
                    // script to be injected again.
                    if (uri.scheme != "lizhi") {
                        jsInjected = false
                    }
                } catch (e: Exception) {
                    Logger.getLogger("LizhiJsInterface").error(e)
                }

                delegate?.onPageStarted(view, url, favicon)
            }

            override fun onReceivedError(view: LWebView, errorCode: Int, description: String, failingUrl: String) {
                delegate?.onReceivedError(view, errorCode, description, failingUrl)
            }

            override fun overrideUrl(view: LWebView, url: String): Boolean {
                try {
                    val uri = URI.create(url)
                    if (uri.scheme == "lizhi") {
                        // Returning true consumes the navigation, and the delegate is never
                        // consulted for lizhi URLs.
                        JsBridgeDispatcher.dispatch(requestHandler, webView, url)
                        Logger.getLogger("WebView").info("JSWebViewActivity LizhiJSBridge.handleJsRequest url = %s", url)
                        return true
                    }
                } catch (e: Exception) {
                    Logger.error(e)
                }

                // Non-lizhi URLs, and URLs that fail to parse, go to the delegate; the result is
                // false when there is no delegate.
                return delegate?.overrideUrl(view, url) ?: false
            }

            override fun overrideRequestUrl(view: LWebView, request: WebResourceRequestInfo): Boolean {
                val requestUrl = request.path
                try {
                    val uri = URI.create(requestUrl)
                    if (uri.scheme == "lizhi") {
                        // This mirrors overrideUrl, but it takes the URL from the request's path.
                        JsBridgeDispatcher.dispatch(requestHandler, webView, requestUrl)
                        Logger.getLogger("WebView").info("JSWebViewActivity LizhiJSBridge.handleJsRequest url = %s", requestUrl)
                        return true
                    }
                } catch (e: Exception) {
                    Logger.error(e)
                }

                return delegate?.overrideUrl(view, request.path) ?: false
            }

            override fun onReceivedRequestError(view: LWebView, request: WebResourceRequestInfo, error: WebResourceErrorInfo) {
                delegate?.onReceivedRequestError(view, request, error)
            }

            override fun onReceivedHttpError(view: LWebView, request: WebResourceRequestInfo, response: WebResourceResponseData) {
                delegate?.onReceivedHttpError(view, request, response)
            }

            override fun onReceivedSslError(view: LWebView, sslHandler: SslErrorHandlerBase, error: SslErrorInfo) {
                delegate?.onReceivedSslError(view, sslHandler, error)
            }

            override fun interceptUrl(view: LWebView, url: String): WebResourceResponseData? {
                return delegate?.interceptUrl(view, url)
            }

            override fun interceptRequest(view: LWebView, request: WebResourceRequestInfo): WebResourceResponseData? {
                return delegate?.interceptRequest(view, request)
            }
        }
    }

    /**
     * Adds nothing to JsBridgeBase; it only fills the slot until bindBridge is called.
     */
    class DefaultJsRequestHandler : JsBridgeBase()

    /**
     * Forwards every callback to the optional delegate; when the delegate is null, the Boolean
     * callbacks return false, so the default handling applies.
     */
    class DelegatingChromeClient(private val delegate: WebChromeClientBase?) : WebChromeClientBase() {

        override fun onConsoleMessage(consoleMessage: ConsoleMessage): Boolean {
            return delegate?.onConsoleMessage(consoleMessage) ?: false
        }

        override fun onJsAlert(view: LWebView, url: String, message: String, result: JsResult): Boolean {
            return delegate?.onJsAlert(view, url, message, result) ?: false
        }

        override fun onJsConfirm(view: LWebView, url: String, message: String, result: JsResult): Boolean {
            return delegate?.onJsConfirm(view, url, message, result) ?: false
        }

        override fun onJsPrompt(view: LWebView, url: String, message: String, defaultValue: String, result: JsPromptResult): Boolean {
            return delegate?.onJsPrompt(view, url, message, defaultValue, result) ?: false
        }

        override fun onProgressChanged(view: LWebView, newProgress: Int) {
            delegate?.onProgressChanged(view, newProgress)
        }

        override fun onReceivedTitle(view: LWebView, title: String) {
            delegate?.onReceivedTitle(view, title)
        }

        override fun onShowFileChooser(view: LWebView, filePathCallback: ValueCallback<Array<Uri>>, fileChooserParams: FileChooserParams): Boolean {
            return delegate?.onShowFileChooser(view, filePathCallback, fileChooserParams) ?: false
        }
    }

    companion object {
        /**
         * Checking and then clearing the flag makes repeated calls harmless. For example, if the
         * callback fires at 200 ms and clears it, a runnable still posted for 500 ms finds false
         * and does nothing.
         */
        private fun triggerEvents(javascriptInterface: LizhiJsBridgeImpl) {
            val webView = javascriptInterface.webView
            if (webView.pendingTriggerEvents) {
                webView.pendingTriggerEvents = false
                webView.evaluateJavascript("javascript:LizhiJSBridge._triggerEvents()", null)
            }
        }
    }
}
