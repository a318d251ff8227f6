/*
 * Abstract CoreBaseImpl subclass; its constructor accepts a parent CoreMarker and ignores it.
 */
package app.webview.core.base;

import app.webview.core.CoreMarker;

public abstract class CoreAbstractBase extends CoreBaseImpl {
    public CoreAbstractBase(CoreMarker parent) {
    }
}
