/*
 * Marker subtype of JsResult, handed to WebChromeClientBase.onJsPrompt implementations.
 */
package app.webview.client;

public interface JsPromptResult extends JsResult {
}
