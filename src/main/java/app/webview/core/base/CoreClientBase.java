/*
 * Abstract ClientMarker base whose constructor takes an adapter and discards it.
 */
package app.webview.core.base;

import app.webview.core.ClientMarker;

public abstract class CoreClientBase implements ClientMarker {
    public CoreClientBase(ClientMarker adapter) {
    }
}
