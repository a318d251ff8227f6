/*
 * WebView client for the H5 payment page that takes over every navigation. Both URL hooks load the
 * target into the activity's webView through SensorsDataAutoTrackHelper.loadUrl and return true,
 * so the WebView does not load the URL itself. The error hooks only delegate to WebViewClient.
 */
package pay.query;

import android.net.http.SslError;
import android.os.Build;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.RequiresApi;

import app.text.AppUtils2;
import app.util.Logger;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import pay.cylavik.dorvinia.com.core.H5PaymentActivity;

public class H5PayWebViewClient extends WebViewClient {

    public final H5PaymentActivity activity;

    public H5PayWebViewClient(H5PaymentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        super.onReceivedSslError(view, handler, error);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        // Loads into activity.webView rather than the passed view, and unlike the String variant
        // it does not log the URL.
        SensorsDataAutoTrackHelper.loadUrl(activity.webView, request.getUrl().toString());
        return true;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Logger.info(AppUtils2.concatStrings("H5PaymentActivity shouldOverrideUrlLoading url:", url));
        SensorsDataAutoTrackHelper.loadUrl(activity.webView, url);
        return true;
    }
}
