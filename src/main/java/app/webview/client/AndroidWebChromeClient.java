package app.webview.client;

import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.dorvinia.cylavik.sdk.webview.LWebView;

/**
 * Hands the system WebView's browser-UI events on to a WebChromeClientBase, reporting the
 * LWebView that hosts the engine.
 */
public class AndroidWebChromeClient extends WebChromeClient {

    private final LWebView lWebView;
    private final WebChromeClientBase client;

    public AndroidWebChromeClient(LWebView lWebView, WebChromeClientBase client) {
        this.lWebView = lWebView;
        this.client = client;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        client.onProgressChanged(lWebView, newProgress);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        client.onReceivedTitle(lWebView, title);
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, android.webkit.JsResult result) {
        return client.onJsAlert(lWebView, url, message, new JsResult() {
        });
    }

    @Override
    public boolean onJsConfirm(WebView view, String url, String message, android.webkit.JsResult result) {
        return client.onJsConfirm(lWebView, url, message, new JsResult() {
        });
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue,
                              android.webkit.JsPromptResult result) {
        return client.onJsPrompt(lWebView, url, message, defaultValue, new JsPromptResult() {
        });
    }

    @Override
    public boolean onConsoleMessage(final android.webkit.ConsoleMessage consoleMessage) {
        return client.onConsoleMessage(new ConsoleMessage() {
            @Override
            public int getLineNumber() {
                return consoleMessage.lineNumber();
            }

            @Override
            public String getMessage() {
                return consoleMessage.message();
            }
        });
    }

    @Override
    public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> filePathCallback,
                                     WebChromeClient.FileChooserParams fileChooserParams) {
        return client.onShowFileChooser(lWebView, filePathCallback, new app.webview.client.FileChooserParams() {
        });
    }
}
