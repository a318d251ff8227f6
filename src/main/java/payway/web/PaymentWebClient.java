/*
 * Routes page loads for the in-app payment web view. Every URL the view tries to open goes through
 * shouldOverrideUrlLoading, either directly or by way of shouldOverrideRequest. Payment-page URLs
 * are reloaded with a "refer" header taken from the activity's static sRefer. Wallet-app schemes
 * are handed to Android as a VIEW intent, and any other URL is reloaded in the same view. SSL
 * errors stop the load.
 */
package payway.web;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.dorvinia.cylavik.payway.H5PaymentActivity;
import com.dorvinia.cylavik.sdk.webview.LWebView;

import app.webkit.x5.LegacySslError;
import app.webkit.x5.LegacySslErrorHandler;
import app.webkit.x5.LegacyWebResourceRequest;
import app.webkit.x5.LegacyWebViewClient;
import app.log.Logger;
import app.text.AppUtils2;

import java.util.HashMap;

public class PaymentWebClient extends LegacyWebViewClient {

    public final H5PaymentActivity activity;

    public PaymentWebClient(H5PaymentActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(LWebView view, String url) {
        Logger.tag("H5PaymentActivity").info(AppUtils2.concatStrings("H5PaymentActivity shouldOverrideUrlLoading url:", url));
        if (url != null && url.contains("https://wx.tenpay.com")) {
            // 发起微信支付的网页
            HashMap<String, String> map = new HashMap<>();
            map.put("refer", H5PaymentActivity.sRefer);
            // Returning true after this load keeps the view from also loading the URL on its own
            // without the header.
            activity.webView.loadUrl(url, map);
            return true;
        } else if (url != null && (url.startsWith("weixin://") || url.startsWith("alipays://"))) {
            // 微信或支付宝跳转
            try {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                intent.setData(Uri.parse(url));
                // If no installed app handles the scheme, startActivityForResult throws. The catch
                // then sets a cancelled result and finishes the activity.
                activity.startActivityForResult(intent, 1002);
                return true;
            } catch (Exception e) {
                Logger.tag("H5PaymentActivity").error("不支持的url类型：%s", new Object[]{url});
                // 无法跳转时返回失败
                activity.setResult(Activity.RESULT_CANCELED);
                activity.finish();
            }
        }
        // Any other URL is loaded by hand, and returning true keeps the view from loading it by
        // default.
        activity.webView.loadUrl(url);
        return true;
    }

    @Override
    public void onReceivedSslError(LWebView view, LegacySslErrorHandler handler, LegacySslError error) {
        // 证书错误时取消加载
        handler.cancel();
    }

    @Override
    public boolean shouldOverrideRequest(LWebView view, LegacyWebResourceRequest request) {
        // Whatever the URL handler decides, the request is always reported as handled.
        shouldOverrideUrlLoading(view, request.getUrl().toString());
        return true;
    }
}
