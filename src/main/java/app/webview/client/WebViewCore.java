package app.webview.client;

/**
 * Empty abstract type returned by WebViewProvider.getCore, with no declared members.
 */
public abstract class WebViewCore {
}
