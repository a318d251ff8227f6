/*
 * Empty abstract configuration type returned by WebViewBridge.getConfig.
 */
package app.webkit.x5;

@Deprecated
public abstract class WebViewConfig {
}
