/*
 * Empty marker interface typing the listener an ExtensionHost stores.
 */
package app.webview.extension.api;

public interface ExtensionMarker {
}
