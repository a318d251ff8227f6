/*
 * Engine-neutral web view contract. Navigation, script execution, client and listener
 * registration, settings and the backing Android View all go through it.
 */
package app.webview.client;

import android.view.View;
import android.webkit.ValueCallback;

import com.dorvinia.cylavik.sdk.webview.LWebView;

/**
 * WebView 实现的统一接口，屏蔽系统内核与 X5 内核的差异
 */
public interface WebViewProvider {

    void setWebViewClient(LWebView webview, WebViewClientBase webViewClientBase);

    void setWebChromeClient(LWebView webview, WebChromeClientBase webChromeClientBase);

    void setDownloadListener(DownloadListenerBase downloadListener);

    /**
     * Takes the platform ValueCallback directly; ValueCallbackAdapter in this package can wrap one
     * as a ValueReceiver<String>.
     */
    void evaluateJavascript(String script, ValueCallback<String> resultCallback);

    void loadUrl(String url);

    void destroy();

    WebSettingsBase getSettings();

    WebViewCore getCore();

    String getUrl();

    String getTitle();

    View getView();

    void setScrollListener(ScrollListener scrollListener);

    void removeAllViews();

    void goBack();

    boolean canGoBack();

    void setJavaScriptEnabled(boolean jsEnable);

    void loadJavascript(String jsCode);
}
