/*
 * Shows the service declaration page in a web view under a title bar with a back button. An empty
 * overlay covers the page during loading, and a failure overlay with a retry button appears on
 * error. initWidget resolves the views through the id maps stored as view tags, attaches the
 * listeners and starts the first load. Each load installs a new web view client, shows the empty
 * overlay, and picks the English or the default page by comparing the API config token with the
 * string English. The client hides the overlay when a page finishes and shows the failure overlay
 * on an error.
 */
package com.valnezo.store.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valnezo.sdk.util.ActivityConfigurator;
import com.ixdetec.baseframe.ui.KJActivity;
import com.ixdetec.bqmmsdk.data.ApiConfig;
import com.ixdetec.bqmmsdk.resourceutil.LanguageStrings;
import com.ixdetec.bqmmsdk.widget.state.EmptyLayout;
import com.ixdetec.bqmmsdk.widget.state.FailedLayout;
import com.ixdetec.bqmmsdk.widget.DeclarationViewBuilder;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.Map;

public class DTStoreServiceDeclarationActivity extends KJActivity {
    public View contentView;
    public Map<String, Integer> tagMap;
    public TextView titleTextView;
    public LinearLayout backButton;

    public WebView webView;
    public FailedLayout failedLayout;
    public EmptyLayout emptyLayout;

    /**
     * Static accessors expose the two overlays, plus a way to restart the load from outside the
     * class.
     */
    public static FailedLayout getFailedLayout(DTStoreServiceDeclarationActivity activity) {
        return activity.failedLayout;
    }

    public static void reloadDeclarationPage(DTStoreServiceDeclarationActivity activity) {
        activity.loadDeclarationPage();
    }

    public static EmptyLayout getEmptyLayout(DTStoreServiceDeclarationActivity activity) {
        return activity.emptyLayout;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityConfigurator.configure(this);
    }

    @Override
    public void setRootView() {
        contentView = DeclarationViewBuilder.build(this);
        setContentView(contentView);
    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public void initWidget() {
        super.initWidget();

        // The root's tag maps names to view ids. A missing key yields null, which throws on
        // unboxing before any view is found.
        tagMap = (Map<String, Integer>) contentView.getTag();
        // The title view is found on the activity first, and its own tag map then gives the ids of
        // the title text and back button inside it.
        View titleView = findViewById(tagMap.get("declarationTitleView"));

        Map<String, Integer> titleViewTagMap = (Map<String, Integer>) titleView.getTag();
        titleTextView = (TextView) contentView.findViewById(titleViewTagMap.get("titleViewTextViewText"));

        titleTextView.setText(LanguageStrings.current.titleServiceDeclaration);

        backButton = (LinearLayout) contentView.findViewById(titleViewTagMap.get("titleViewButtonBack"));

        backButton.setClickable(true);
        backButton.setOnClickListener(new DeclarationBackClickListener(this));

        // intValue() makes the unboxing explicit, so a missing key fails here in the same way as
        // the implicit lookups above.
        failedLayout = (FailedLayout) contentView.findViewById(tagMap.get("declarationFailedlLoadLayout").intValue());
        webView = (WebView) contentView.findViewById(tagMap.get("declarationWebView").intValue());
        emptyLayout = (EmptyLayout) contentView.findViewById(tagMap.get("declarationEmptyLayout").intValue());

        failedLayout.retryButton.setOnClickListener(new DeclarationRetryClickListener(this));

        // The first load runs last, once webView, emptyLayout and failedLayout are assigned,
        // because loadDeclarationPage and the client read them.
        loadDeclarationPage();
    }

    private void loadDeclarationPage() {
        // When the web view was not found, the whole load is skipped and both overlays keep their
        // current visibility.
        if (webView != null) {
            this.webView.setWebViewClient(new DeclarationWebViewClient());
            // The empty overlay is made visible at the start of every load; the web view client
            // hides it when the page finishes.
            emptyLayout.setVisibility(View.VISIBLE);
            // The English page is chosen only when the token is exactly English; any other value,
            // including null, loads the default page.
            if ("English".equals(ApiConfig.getToken())) {
                SensorsDataAutoTrackHelper.loadUrl(this.webView, "http://www.emoji-store.example/pages/sdk/term_en.html");
            } else {
                SensorsDataAutoTrackHelper.loadUrl(this.webView, "http://www.emoji-store.example/pages/sdk/term.html");
            }
        }
    }

    /**
     * This is an inner, non-static class, so its callbacks can reach the activity's emptyLayout
     * and failedLayout.
     */
    public class DeclarationWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Every link is loaded inside this same web view, and returning true marks the
            // navigation as handled here.
            SensorsDataAutoTrackHelper.loadUrl(view, url);
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Hides the loading overlay, which stays hidden until the next call to
            // loadDeclarationPage shows it again.
            emptyLayout.setVisibility(View.GONE);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // The failed page is replaced with an empty HTML document before the failure overlay
            // and its retry button appear.
            SensorsDataAutoTrackHelper.loadData(view, "", "text/html", "UTF-8");
            failedLayout.setVisibility(View.VISIBLE);
        }
    }
}
