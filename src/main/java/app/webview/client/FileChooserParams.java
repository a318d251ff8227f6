/*
 * Empty abstract type passed to WebChromeClientBase.onShowFileChooser as its parameters.
 */
package app.webview.client;

public abstract class FileChooserParams {
}
