/*
 * Concrete, empty CoreMarker implementation used as a common base class.
 */
package app.webview.core.base;

import app.webview.core.CoreMarker;

public class CoreBaseImpl implements CoreMarker {
}
