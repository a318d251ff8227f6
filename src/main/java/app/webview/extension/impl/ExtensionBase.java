/*
 * Abstract ExtensionCallback base; constructor accepts a wrapped callback without storing it.
 */
package app.webview.extension.impl;

import app.webview.extension.api.ExtensionCallback;

public abstract class ExtensionBase implements ExtensionCallback {
    public ExtensionBase(ExtensionCallback extension) {
    }
}
