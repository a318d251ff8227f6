/*
 * Empty marker interface for clients, implemented by CoreClientBase.
 */
package app.webview.core;

public interface ClientMarker {
}
