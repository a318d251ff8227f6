/*
 * Abstract browser-UI callback contract keyed on LWebView. All seven methods are abstract, so
 * every subclass must implement each one, unlike the empty defaults in WebViewClientBase.
 */
package app.webview.client;

import android.net.Uri;
import android.webkit.ValueCallback;

import com.dorvinia.cylavik.sdk.webview.LWebView;

/**
 * 处理JavaScript对话框、加载进度、标题、控制台消息和文件选择等浏览器UI相关事件
 */
public abstract class WebChromeClientBase {

    public abstract void onProgressChanged(LWebView webView, int newProgress);

    public abstract void onReceivedTitle(LWebView webView, String title);

    public abstract boolean onJsAlert(LWebView webView, String url, String message, JsResult result);

    public abstract boolean onJsConfirm(LWebView webView, String url, String message, JsResult result);

    /**
     * Receives JsPromptResult, the JsResult subtype, along with the prompt's default value.
     */
    public abstract boolean onJsPrompt(LWebView webView, String url, String message, String defaultValue, JsPromptResult result);

    public abstract boolean onConsoleMessage(ConsoleMessage consoleMessage);

    /**
     * The callback is the platform ValueCallback typed Uri[], not one of this package's wrapper
     * types.
     */
    public abstract boolean onShowFileChooser(LWebView webView, ValueCallback<Uri[]> filePathCallback,
                                              FileChooserParams fileChooserParams);
}
