/*
 * Empty callback interface implemented by ExtensionBase and passed to setClient.
 */
package app.webview.extension.api;

public interface ExtensionCallback {
}
