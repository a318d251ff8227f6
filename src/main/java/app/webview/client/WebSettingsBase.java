/*
 * Abstract settings wrapper declaring a single operation that toggles JavaScript.
 */
package app.webview.client;

public abstract class WebSettingsBase {

	public abstract void setJavaScriptEnabled(boolean enable);
}
