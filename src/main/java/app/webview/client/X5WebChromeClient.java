package app.webview.client;

import com.dorvinia.cylavik.sdk.webview.LWebView;

/**
 * Browser-UI events of the X5 engine. The X5 WebView of this build hands on to the system
 * WebView, so its events arrive as the system chrome client's.
 */
public class X5WebChromeClient extends AndroidWebChromeClient {

    public X5WebChromeClient(LWebView lWebView, WebChromeClientBase client) {
        super(lWebView, client);
    }
}
