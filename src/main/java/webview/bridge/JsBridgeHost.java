/*
 * Operations a web view host offers: binding a bridge, wrapping its chrome and view clients,
 * loading script code, handling window detach.
 */
package webview.bridge;

import app.webview.client.WebChromeClientBase;
import app.webview.client.WebViewClientBase;

public interface JsBridgeHost {

    void bindBridge(JsBridgeBase bridge);

    WebChromeClientBase wrapChromeClient(WebChromeClientBase client);

    WebViewClientBase wrapViewClient(WebViewClientBase client);

    void loadJsCode();

    void onDetachedFromWindow();
}
