/*
 * Web client for the dialog's view. It opens each link the page follows in the same view, and SSL
 * errors go to the base class unchanged.
 */
package com.velmero.common.ui.dialog

import app.webview.client.SslErrorHandlerBase
import app.webview.client.SslErrorInfo
import app.webview.client.WebViewClientBase
import com.dorvinia.cylavik.sdk.webview.LWebView

class WebViewDialogClient : WebViewClientBase(){
    override fun onReceivedSslError(
        view: LWebView?,
        handler: SslErrorHandlerBase?,
        error: SslErrorInfo?
    ) {
        super.onReceivedSslError(view, handler, error)
    }

    override fun overrideUrl(view: LWebView?, url: String?): Boolean {
        view?.loadPage(url)
        // True marks the URL as handled here.
        return true
    }
}
