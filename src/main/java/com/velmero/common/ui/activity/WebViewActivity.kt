/*
 * Screen that shows a web page in an LWebView, with the address and title taken from intent
 * extras. Every link the page opens is loaded into the same view. The back key first steps back
 * through that view's history.
 */
package com.velmero.common.ui.activity

import android.os.Bundle
import android.widget.TextView
import app.webview.client.SslErrorHandlerBase
import app.webview.client.SslErrorInfo
import app.webview.client.WebViewClientBase
import com.alibaba.android.arouter.facade.annotation.Route
import com.velmero.common.R
import com.velmero.common.base.BaseActivity
import com.dorvinia.cylavik.sdk.webview.LWebView

@Route(path = "/common/webview")
class WebViewActivity : BaseActivity() {

    private val webViewClient = WebViewClientImpl()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web_view)
        // The client is attached and a page is loaded only when a "url" extra is present. Without
        // one, the screen opens with an empty view.
        intent?.getStringExtra("url")?.let {
            findViewById<LWebView>(R.id.webView).webViewClient = webViewClient
            findViewById<LWebView>(R.id.webView).loadPage(it)
        }
        intent?.getStringExtra("title")?.let {
            // The title extra is independent of the url: a missing title leaves the layout's
            // default text.
            findViewById<TextView>(R.id.navigation_title).text = it
        }
    }

    /** Back goes to the page before this one within the view, and leaves the screen from the first. */
    override fun onBackPressed() {
        val webView = findViewById<LWebView>(R.id.webView)
        if (webView.canGoBack()) webView.goBack() else super.onBackPressed()
    }

    class WebViewClientImpl : WebViewClientBase() {

        /**
         * Returning true after loadPage keeps every navigation inside this view. For example, a
         * tapped link replaces the current page here and adds an entry that back can return to.
         */
        override fun overrideUrl(view: LWebView?, url: String?): Boolean {
            view?.loadPage(url)
            return true
        }

        override fun onReceivedSslError(
            view: LWebView?,
            handler: SslErrorHandlerBase?,
            error: SslErrorInfo?
        ) {
            super.onReceivedSslError(view, handler, error)
        }

    }

}
