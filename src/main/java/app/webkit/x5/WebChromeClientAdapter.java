package app.webkit.x5;

import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.dorvinia.cylavik.sdk.webview.LWebView;

/**
 * Hands the X5 view's browser-UI events on to this package's WebChromeClient, reporting the
 * LWebView that hosts the engine. The X5 WebView of this build hands on to the system WebView,
 * so its events arrive as the system chrome client's.
 */
@Deprecated
public class WebChromeClientAdapter extends android.webkit.WebChromeClient {

    private final LWebView lWebView;
    private final WebChromeClient client;

    public WebChromeClientAdapter(LWebView lWebView, WebChromeClient client) {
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
                                     android.webkit.WebChromeClient.FileChooserParams fileChooserParams) {
        return client.onShowFileChooser(lWebView, filePathCallback, new app.webkit.x5.FileChooserParams() {
        });
    }
}
