/*
 * Abstract handle passed to WebViewClientBase.onReceivedSslError; proceed is its sole method.
 */
package app.webview.client;

public abstract class SslErrorHandlerBase{

	public abstract void proceed();
}
