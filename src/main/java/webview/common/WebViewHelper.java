/*
 * Class with no fields or methods of its own.
 */
package webview.common;

public class WebViewHelper {
}
