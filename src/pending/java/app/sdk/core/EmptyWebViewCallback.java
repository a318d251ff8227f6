/*
 * DeprecatedMarker implementation with no state; the constructor's WebView and listener aren't
 * kept.
 */
package app.sdk.core;

import com.tencent.smtt.sdk.WebView;

import app.webview.core.DeprecatedMarker;

public class EmptyWebViewCallback implements DeprecatedMarker {
    public EmptyWebViewCallback(WebView webView, WebView.c listener) {
    }
}
