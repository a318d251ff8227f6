/*
 * Shows a payment page in an in-app web view and hands a result back to the activity that started
 * it. onCreate reads the url, form and title extras and configures the view. It registers every JS
 * interface in PayManger.INSTANCE.listeners, then loads either the URL, sometimes with an extra
 * referer header, or the form as inline HTML. A result from any activity this page launches is
 * passed straight back, while close and Back both report RESULT_OK. onDestroy tears the view down
 * and copes with the early exit taken when both url and form are empty.
 */
package com.dorvinia.cylavik.payway;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.tencent.smtt.sdk.WebView;
import com.dorvinia.cylavik.payway.widget.ProgressWebView;
import com.dorvinia.cylavik.sdk.platformtools.ui.webview.LWebSettings;

import app.log.Logger;
import payway.web.PaymentWebClient;
import payway.web.RecordBase;
import app.text.AppUtils2;

import java.util.HashMap;
import java.util.Map;

public class H5PaymentActivity extends AppCompatActivity {
    public static final String TAG = "H5PaymentActivity";
    public ProgressBar progressBar;
    public TextView titleView;
    public ProgressWebView webView;
    public String url;
    public String form;
    public String title;
    /**
     * Sent as the referer header, but only for URLs that contain the string tested in onCreate;
     * other URLs load without extra headers.
     */
    public static String sRefer = "http://office.payment.example/static/h5Recharge/android.html";


    /**
     * Reloads the current page through the view's delegate, which is the same object onDestroy
     * destroys.
     */
    public void flush(View view){
        Logger.tag("WebView").info("LWebView reload");
        webView.delegate.reload();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_h5_pay);
        url = getIntent().getStringExtra("url");
        title = getIntent().getStringExtra("title");
        form = getIntent().getStringExtra("form");
        // With neither a URL nor a form there is nothing to show, so the caller gets
        // RESULT_CANCELED and the views stay unset. When both are given, the URL wins, because it
        // is checked first further down.
        if (TextUtils.isEmpty(url) && TextUtils.isEmpty(form)) {
            setResult(Activity.RESULT_CANCELED);
            finish();
            return;
        }
        webView = findViewById(R.id.pay_web_view);
        titleView = findViewById(R.id.pay_web_title);
        progressBar = findViewById(R.id.loading_progress);
        webView.setProgressBar(progressBar);
        // A failure while applying settings is only logged and the page still loads with whatever
        // settings were applied. Mixed content is never allowed, so an https page cannot pull in
        // http resources.
        try {
            LWebSettings webSettings = webView.getSettings();
            webSettings.setJavaScriptEnabled(true);
            webSettings.setLoadWithOverviewMode(true);
            webSettings.setAllowFileAccess(false);
            webSettings.setLayoutAlgorithm(LWebSettings.LayoutAlgorithm.NARROW_COLUMNS);
            webSettings.setSupportZoom(true);
            webSettings.setAppCacheEnabled(true);
            webSettings.setUseWideViewPort(true);
            webSettings.setDomStorageEnabled(true);
            webSettings.setDatabaseEnabled(true);
            webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
            webSettings.setTextZoom(100);
            webSettings.setMediaPlaybackRequiresUserGesture(false);
            webSettings.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        } catch (Exception e) {
            Logger.error(AppUtils2.exceptionMessage(e, AppUtils2.newBuilderWith(TAG)));
        }

        // Every interface is added under its map key as the JavaScript name before any load
        // starts, so the first page can already reach it. PayPal payments stamp these same objects
        // with the request id first.
        for (Map.Entry<String, RecordBase> stringJsInterfaceEntry : PayManger.INSTANCE.listeners.entrySet()) {
            // the JS interface goes to whichever engine backs the view
            boolean tencentWebView = webView.isTencentWebView();
            View innerWebView = webView.getWebView();
            if (tencentWebView) {
                ((WebView) innerWebView).addJavascriptInterface(stringJsInterfaceEntry.getValue(), stringJsInterfaceEntry.getKey());
            } else {
                ((android.webkit.WebView) innerWebView).addJavascriptInterface(stringJsInterfaceEntry.getValue(), stringJsInterfaceEntry.getKey());
            }
        }
        // Cookies and the payment client are set up before loading so they apply to the first
        // request.
        CookieManager.getInstance().setAcceptCookie(true);
        webView.setWebViewClient(new PaymentWebClient(H5PaymentActivity.this));
        // A null url falls through to the else branch, where form is then used. For example, url
        // null and form "<html>..." loads the form.
        if (url != null && url.contains("https://wx.tenpay.com")) {
            HashMap<String, String> extraHeaders = new HashMap<String, String>();
            extraHeaders.put("referer", sRefer);
            webView.loadUrlWithHeaders(url, extraHeaders);

        } else {
            if (url != null) {
                webView.loadUrl(url);

            } else if (form != null) {

                try {

                    // The form is loaded as text/html in utf-8 with a null base URL through the
                    // analytics helper, cast to whichever engine backs the view. A failure is only
                    // printed, which leaves a blank page.
                    SensorsDataAutoTrackHelper.loadDataWithBaseURL(webView.isTencentWebView() ? (WebView) webView.getWebView()
                            : (android.webkit.WebView) webView.getWebView(), null, form, "text/html", "utf-8", null);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // A null title leaves the title view empty.
        titleView.setText(title);

    }



    @Override
    public void onDestroy() {
        super.onDestroy();
        // webView is still null when onCreate returned early because both url and form were empty.
        if (webView == null) {
            return;
        }
        webView.removeAllViews();
        Logger.tag("WebView").info("LWebView destroy");
        webView.delegate.destroy();
    }

    /**
     * Passes the child's result code and data through unchanged and closes. For example, a child
     * returning RESULT_CANCELED makes this page return RESULT_CANCELED to InnerCallbackFragment,
     * which starts polling either way.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("h5", resultCode + ", ");
        setResult(resultCode, data);
        finish();
    }

    /**
     * Returns RESULT_OK with no data.
     */
    public void close(View view){
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back reports RESULT_OK, just as close does, so a caller cannot tell leaving from
        // finishing by resultCode. The result is set first, as super may already finish.
        setResult(Activity.RESULT_OK);
        super.onBackPressed();
        finish();
    }
}
