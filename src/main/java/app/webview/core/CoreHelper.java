/*
 * Empty helper interface; it declares no methods or constants.
 */
package app.webview.core;

public interface CoreHelper {
}
