/*
 * Empty marker interface given to the JavaScript alert and confirm callbacks.
 */
package app.webview.client;

public interface JsResult {
}
