/*
 * Contract for a web view backend covering page loading and navigation state, client and extension
 * wiring, scroll and scale queries, certificates, JavaScript interfaces and download requests.
 * Implementations hand back their Android View through getView. Client and listener setters take
 * the empty marker interfaces from this package.
 */
package app.webview.core;

import android.graphics.Bitmap;
import android.net.http.SslCertificate;
import android.view.View;

import com.tencent.smtt.export.external.interfaces.IX5WebSettings;

import app.sdk.core.WebViewClientAdapter;
import app.webview.extension.api.ExtensionHost;

public interface WebViewProvider {
    /**
     * Empty nested type returned by getHitTestResult; it carries no fields.
     */
    public static class HitTestResult {
    }

    public interface FindResultListener {
        void onFindResultReceived(int activeMatchOrdinal, int numberOfMatches, boolean isDoneCounting);
    }

    public int getContentHeight();

    public Bitmap getFavicon();

    public View getView();

    public void onPause();

    public void setNetworkAvailable(boolean available);

    public void setFindListener(final FindResultListener findResultListener);
    public void setInitialScale(final int initialScale);
    public void setHorizontalScrollEnabled(boolean enabled);
    public void setBackgroundTransparent(final boolean backgroundTransparent);

    /**
     * Takes the SDK adapter class, while setClient and setWebViewClientExtension take ClientMarker
     * and CoreMarker.
     */
    public void setWebViewClient(final WebViewClientAdapter webViewClient);
    public void setWebViewClientExtension(final CoreMarker webViewClientExtension);

    public void setClient(ClientMarker client);
    public String getTitle();
    public String getUrl();
    public String getOriginalUrl();
    public IX5WebSettings getWebSettings();
    public void loadUrl(final String url);
    public void reload();
    public void stopLoading();
    public int getProgress();

    @Deprecated
    public void setScrollBarEnabled(final boolean scrollBarEnabled);
    public HitTestResult getHitTestResult();

    public SslCertificate getCertificate();
    public void setCertificate(final SslCertificate certificate);
    public void addJavascriptInterface(final Object object, final String name);
    /**
     * Unlike DownloadStartListener, this passes a referrer instead of a content length.
     */
    public void requestDownload(String url, String userAgent, String contentDisposition, String mimeType, String referrer);
    public void setBlockNetworkImage(int mode);
    /**
     * Returns the ExtensionHost exposing extras, clients and invokeExtension dispatch.
     */
    public ExtensionHost getExtension();

    @Deprecated
    public View getTopView();

    public int getScrollY();

    public int getScrollX();
    /**
     * Listener is typed by the empty deprecated DeprecatedMarker interface declared below.
     */
    public void setScrollListener(DeprecatedMarker scrollListener);

    @Deprecated
    public float getScale();

    @Deprecated
    public interface DeprecatedMarker {
    }
}
