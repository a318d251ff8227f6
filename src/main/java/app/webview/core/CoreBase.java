/*
 * Empty base interface with no methods, extended by CoreExtension.
 */
package app.webview.core;

public interface CoreBase {
}
