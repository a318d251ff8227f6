package webview.bridge;

import app.webview.client.WebChromeClientBase;
import app.webview.client.WebViewClientBase;

/**
 * Implemented by the holder of a JsBridgeBase; bindBridge attaches the bridge.
 */
public interface JsBridgeHost {

    void bindBridge(JsBridgeBase str);

    WebChromeClientBase shouldInterceptRequest(WebChromeClientBase webViewClientBase);

    WebViewClientBase processResponse(WebViewClientBase str);

    void release();

    void onDetachedFromWindow();
}
