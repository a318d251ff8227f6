/*
 * Abstract browser-chrome callbacks for console messages, JavaScript prompts, load progress, page
 * titles and file choosing. An instance is attached through WebViewBridge.setChromeClient together
 * with an LWebView, and all five methods must be implemented.
 */
package app.webkit.x5;

import android.net.Uri;
import android.webkit.ValueCallback;

import com.dorvinia.cylavik.sdk.webview.LWebView;

@Deprecated
public abstract class WebChromeClient {
    public abstract boolean onConsoleMessage(ConsoleMessage consoleMessage);

    public abstract boolean onJsPrompt(LWebView webView, String url, String message, String defaultValue, JsPromptResult jsPromptResult);

    public abstract void onProgressChanged(LWebView webView, int newProgress);

    public abstract void onReceivedTitle(LWebView webView, String title);

    public abstract boolean onShowFileChooser(LWebView webView, ValueCallback<Uri[]> valueCallback, FileChooserParams fileChooserParams);
}
