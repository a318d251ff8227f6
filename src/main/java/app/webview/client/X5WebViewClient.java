package app.webview.client;

import com.dorvinia.cylavik.sdk.webview.LWebView;

/**
 * Page events of the X5 engine. The X5 WebView of this build hands on to the system WebView,
 * so its events arrive as the system client's.
 */
public class X5WebViewClient extends AndroidWebViewClient {

    public X5WebViewClient(LWebView lWebView, WebViewClientBase client) {
        super(lWebView, client);
    }
}
