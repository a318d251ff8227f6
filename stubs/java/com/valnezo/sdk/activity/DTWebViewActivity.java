// Stand-in for the missing part of the emoji store SDK (its own source is not in this project).
package com.valnezo.sdk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

/** Shows a web page (extra url) in a web view. */
public class DTWebViewActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
