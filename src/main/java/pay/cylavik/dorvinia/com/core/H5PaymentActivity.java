/*
 * Shows a payment web page whose URL and title come from the launching intent's url and title
 * extras, in a WebView set up for scripts and DOM storage. A missing or empty url stops creation
 * with an exception. H5PayWebViewClient handles page navigation, the page is loaded through the
 * analytics helper, and the two button methods close the screen or reload the page. The WebView is
 * destroyed together with the activity.
 */
package pay.cylavik.dorvinia.com.core;

import pay.query.H5PayWebViewClient;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import app.text.AppUtils2;
import app.util.Logger;

public class H5PaymentActivity extends Activity {
    public static final String TAG = "H5PaymentActivity";
    public WebView webView;
    public String url;
    public String title;
    public TextView titleView;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_web_pay);
        url = getIntent().getStringExtra("url");
        title = getIntent().getStringExtra("title");

        // TextUtils.isEmpty is true for both null and an empty string, so either one throws here.
        if (TextUtils.isEmpty(url)) {
            throw new NullPointerException("url can't be null !");
        }
        Logger.info(AppUtils2.newBuilderWith(TAG + " pay h5 uri:").append(url).toString());
        webView = (WebView) findViewById(R.id.pay_web_view);
        titleView = (TextView) findViewById(R.id.pay_web_title);
        // Errors while applying settings are logged, and the page still loads with whatever
        // settings were applied before the error.
        try {
            WebSettings webSettings = webView.getSettings();
            //支持js
            webSettings.setJavaScriptEnabled(true);
            //自动加载图片
            webSettings.setLoadsImagesAutomatically(true);
            webSettings.setBlockNetworkImage(false);
            //设置布局
            webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
            //设置支持缩放
            webSettings.setSupportZoom(true);
            //设置支持触屏缩放
            webSettings.setBuiltInZoomControls(true);
            webSettings.setUseWideViewPort(true);
            //开启Dom存储功能
            webSettings.setDomStorageEnabled(true);
            //开启数据库存储功能
            webSettings.setDatabaseEnabled(true);

            webSettings.setSavePassword(false);
            //提高渲染优先级
            webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
            //设置可否通过js打开新窗口
            webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

            // Local file access is turned off for the page.
            webSettings.setAllowFileAccess(false);
            webView.setVerticalScrollbarOverlay(true);
            webSettings.setTextSize(WebSettings.TextSize.NORMAL);
            webSettings.setMediaPlaybackRequiresUserGesture(false);

            //禁止https、http混合内容
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }catch (Exception e){
            Logger.error(AppUtils2.exceptionMessage(e, AppUtils2.newBuilderWith(TAG)));
        }
        CookieManager manager = CookieManager.getInstance();
        // Cookies are refused process-wide through the shared CookieManager, not just for this
        // WebView.
        manager.setAcceptCookie(false);
        webView.setWebViewClient(new H5PayWebViewClient(this));
        SensorsDataAutoTrackHelper.loadUrl(webView,url);
        titleView.setText(title);
    }

    /**
     * The View parameter matches the click-listener signature and is unused.
     */
    public void close(View view){
        finish();
    }

    public void flush(View view){
        webView.reload();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Child views are removed before destroy so the WebView is torn down empty.
        webView.removeAllViews();
        webView.destroy();
    }
}
