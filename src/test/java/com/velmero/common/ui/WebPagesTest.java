package com.velmero.common.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.util.Base64;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.TextView;

import com.dorvinia.cylavik.payway.H5PaymentActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.dorvinia.cylavik.sdk.webview.LWebView;
import com.talletra.LocalServer;
import com.velmero.common.R;
import com.velmero.common.login.AuthInfo;
import com.velmero.common.login.LoginManger;
import com.velmero.common.ui.activity.WebViewActivity;
import com.velmero.login.auth.AuthActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.UUID;

import app.misc.ActionRouter;

/**
 * Web pages. The system WebView loads nothing under Robolectric, so load() plays the engine: it
 * tells the client of the page's start and end, and fetches the page from the API server stand-in
 * (the page's host resolves to this machine).
 */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {
    @Rule
    public final LocalServer local = new LocalServer();

    @Test
    public void agreementLinkOpensItsPageWithTitleAndBackWalksThePages() throws Exception {
        local.server.putPage("/assist/html/%E6%AC%A2%E8%81%8A%E7%94%A8%E6%88%B7%E5%8D%8F%E8%AE%AE.htm",
                "<html><head><title>用户协议</title></head><body><a href=\"http://docs.example/assist/html/rules.htm\">规则</a></body></html>");
        local.server.putPage("/assist/html/rules.htm", "<html><head><title>规则</title></head><body>规则</body></html>");
        LoginManger.INSTANCE.saveAuthInfo(new AuthInfo("", "", -2, -1));
        AuthActivity auth = Robolectric.buildActivity(AuthActivity.class).setup().get();
        auth.findViewById(com.velmero.login.R.id.tv_show_service_protocol).performClick();
        Intent intent = shadowOf(auth).getNextStartedActivity();

        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        assertEquals("服务协议", ((TextView) page.findViewById(R.id.navigation_title)).getText().toString());
        WebView engine = (WebView) ((LWebView) page.findViewById(R.id.webView)).getChildAt(0);
        assertTrue(load(engine).contains("<title>用户协议</title>"));

        // a link followed in the page loads in the same view; back returns to the agreement, then leaves
        assertTrue(shadowOf(engine).getWebViewClient().shouldOverrideUrlLoading(engine, "http://docs.example/assist/html/rules.htm"));
        assertTrue(load(engine).contains("<title>规则</title>"));
        page.onBackPressed();
        assertFalse(page.isFinishing());
        assertEquals(1, shadowOf(engine).getGoBackInvocations());
        page.onBackPressed();
        assertTrue(page.isFinishing());
    }

    @Test
    public void paymentPageSendsWalletSchemesOutAsIntents() throws Exception {
        local.server.putPage("/h5pay/order", "<html><body><a href=\"weixin://wap/pay?prepayid=7\">微信支付</a></body></html>");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), H5PaymentActivity.class)
                .putExtra("url", "http://pay.example/h5pay/order").putExtra("title", "支付");
        H5PaymentActivity pay = Robolectric.buildActivity(H5PaymentActivity.class, intent).setup().get();
        WebView engine = (WebView) pay.webView.getWebView();
        assertTrue(load(engine).contains("weixin://wap/pay?prepayid=7"));

        assertTrue(shadowOf(engine).getWebViewClient().shouldOverrideUrlLoading(engine, "weixin://wap/pay?prepayid=7"));
        Intent out = shadowOf(pay).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_VIEW, out.getAction());
        assertEquals("weixin://wap/pay?prepayid=7", out.getDataString());
    }

    @Test
    public void bannerPageCallsTheAppThroughTheBridgeAndGetsItsAnswer() throws Exception {
        local.server.putPage("/h5/event", "<html><body><script>LizhiJSBridge.call('share', {}, show)</script></body></html>");
        ActionRouter.handleAction("flower://jump/common/webview?title=%E6%B4%BB%E5%8A%A8&url=" + Uri.encode("http://h5.example/h5/event"));
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        WebView engine = (WebView) ((LWebView) page.findViewById(R.id.webView)).getChildAt(0);
        ShadowWebView view = shadowOf(engine);
        load(engine);
        // the bridge's script goes in with the page, then its ready event
        try (InputStream in = page.getAssets().open("js/lizhijs.js")) {
            assertEquals("javascript:" + new String(in.readAllBytes(), StandardCharsets.UTF_8), view.getLastEvaluatedJavascript());
        }
        view.getLastEvaluatedJavascriptCallback().onReceiveValue(null);
        assertEquals("javascript:LizhiJSBridge._triggerEvents()", view.getLastEvaluatedJavascript());
        view.getWebViewClient().onPageFinished(engine, "http://h5.example/h5/event");
        assertEquals("once per page", "javascript:LizhiJSBridge._triggerEvents()", view.getLastEvaluatedJavascript());

        // the page's call as the script makes it: announced, then handed over with the queue
        assertTrue(view.getWebViewClient().shouldOverrideUrlLoading(engine, "lizhi://dispatch_message/"));
        assertEquals("javascript:LizhiJSBridge._fetchQueue()", view.getLastEvaluatedJavascript());
        String call = new JSONObject().put("__msg_type", "call").put("func", "share").put("params", new JSONObject()).put("__callback_id", "1").toString();
        byte[] queue = new JSONArray().put(call).toString().getBytes(StandardCharsets.UTF_8);
        assertTrue(view.getWebViewClient().shouldOverrideUrlLoading(engine,
                "lizhi://private/setresult/SCENE_FETCHQUEUE&" + Base64.encodeToString(queue, Base64.NO_WRAP)));
        shadowOf(Looper.getMainLooper()).idle();
        String answer = view.getLastEvaluatedJavascript();
        assertTrue(answer, answer.startsWith("javascript:LizhiJSBridge._handleMessageFromLizhi({"));
        JsonObject message = JsonParser.parseString(answer.substring(answer.indexOf('(') + 1, answer.length() - 1)).getAsJsonObject();
        assertEquals("1", message.get("__callback_id").getAsString());
        assertEquals("no such function: share", message.getAsJsonObject("__params").get("msg").getAsString());
    }

    @Test
    public void cachedStaticResourceComesFromTheCacheFolderNotTheNetwork() throws Exception {
        String url = "http://127.0.0.1:" + local.server.port() + "/static/rush.js";
        local.server.putPage("/static/rush.js", "var version = 1;");
        local.server.addCachedResource("event", url);
        // another listed resource of the same file name, in another folder
        String sameName = "http://127.0.0.1:" + local.server.port() + "/static/v0/rush.js";
        local.server.putPage("/static/v0/rush.js", "var version = 0;");
        local.server.addCachedResource("event", sameName);
        ActionRouter.handleAction("flower://jump/common/webview?url=" + Uri.encode("http://h5.example/h5/event"));
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        WebView engine = (WebView) ((LWebView) page.findViewById(R.id.webView)).getChildAt(0);

        // the web view's start fetches the config and caches what it lists; the server's copy changes after
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        WebResourceResponse cachedSameName = null;
        for (int i = 0; i < 200 && cachedSameName == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
            cachedSameName = shadowOf(engine).getWebViewClient().shouldInterceptRequest(engine, request(sameName));
        }
        WebResourceResponse cached = shadowOf(engine).getWebViewClient().shouldInterceptRequest(engine, request(url));
        local.server.putPage("/static/rush.js", "var version = 2;");
        assertEquals("var version = 1;", new String(cached.getData().readAllBytes(), StandardCharsets.UTF_8));
        assertEquals("var version = 0;", new String(cachedSameName.getData().readAllBytes(), StandardCharsets.UTF_8));
        String file = "h5cache/" + UUID.nameUUIDFromBytes(url.getBytes(StandardCharsets.UTF_8)) + "_rush.js";
        assertTrue(new File(page.getExternalCacheDir(), file).exists() || new File(page.getCacheDir(), file).exists());
        // what the config doesn't list goes to the network
        assertNull(shadowOf(engine).getWebViewClient().shouldInterceptRequest(engine, request(url.replace("rush", "other"))));
    }

    /** A resource request of the page, as the engine makes it. */
    private static WebResourceRequest request(String url) {
        return (WebResourceRequest) Proxy.newProxyInstance(WebPagesTest.class.getClassLoader(),
                new Class<?>[]{WebResourceRequest.class}, (proxy, method, args) -> Uri.parse(url));
    }

    /** The engine's part in loading the url last asked for; the page's HTML. */
    private String load(WebView engine) throws Exception {
        ShadowWebView view = shadowOf(engine);
        String url = view.getLastLoadedUrl();
        view.pushEntryToHistory(url);
        view.getWebViewClient().onPageStarted(engine, url, null);
        String html;
        try (InputStream in = new URL("http://127.0.0.1:" + local.server.port() + new URL(url).getFile()).openStream()) {
            html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        view.getWebViewClient().onPageFinished(engine, url);
        return html;
    }
}
