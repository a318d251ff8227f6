/*
 * Empty interface that only adds the CoreBase type to implementors.
 */
package app.webview.core;

public interface CoreExtension extends CoreBase {
}
