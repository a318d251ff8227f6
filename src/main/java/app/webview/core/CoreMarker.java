/*
 * Empty marker interface, implemented by CoreBaseImpl and passed as parents.
 */
package app.webview.core;

public interface CoreMarker {
}
