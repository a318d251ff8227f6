/*
 * Abstract web view facade offering navigation, loading and teardown calls, plus setters that
 * attach this package's chrome client, page client, download listener and scroll listener. Getters
 * expose the title, URL, settings, config and underlying Android View.
 */
package app.webkit.x5;

import android.view.View;

import com.dorvinia.cylavik.sdk.platformtools.ui.webview.LWebSettings;
import com.dorvinia.cylavik.sdk.webview.LWebView;

@Deprecated
public interface WebViewBridge {
    void goBack();

    void loadUrl(String url);

    void reload();

    void removeAllViews();

    void setChromeClient(LWebView webView, WebChromeClient webChromeClient);

    void setDownloadListener(DownloadListenerBase downloadListenerBase);

    void setScrollBarEnabled(boolean enabled);

    void setScrollListener(ScrollListener scrollListener);

    void setWebViewClient(LWebView webView, LegacyWebViewClient webViewClient);

    void stopLoading();

    void setWebContentsDebuggingEnabled(boolean enabled);

    void destroy();

    WebViewConfig getConfig();

    String getTitle();

    String getUrl();

    View getView();

    LWebSettings getSettings();
}
