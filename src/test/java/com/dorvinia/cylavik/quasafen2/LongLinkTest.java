package com.dorvinia.cylavik.quasafen2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.dorvinia.cylavik.quasafen2.remote.QuasaFenSvcProxy;
import com.dorvinia.cylavik.quasafen2.service.Const;
import com.google.gson.JsonParser;
import com.talletra.LocalServer;
import com.talletra.MainActivity;
import com.velmero.common.login.AuthInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Supplier;

import app.appconfig.AppConfig;
import app.quasafen.connect.NetworkState;
import app.quasafen.connect.TaskScheduler;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import pay.query.OrderQuery;
import pay.query.PayResultListener;

/**
 * The long link from the app's start: its service connects to the server stand-in's TCP side,
 * registers its channel, keeps its heartbeat and reconnects after a drop; pushes reach the app,
 * and the order-status command of a recharge reads the server's order.
 */
@RunWith(RobolectricTestRunner.class)
public class LongLinkTest {
    @Rule
    public final LocalServer local = new LocalServer();

    @Test
    public void theStartedLinkRegistersKeepsItsHeartbeatAndReconnectsAfterADrop() throws Exception {
        start(local.signUp("13800000031", "小满", 1));
        await(() -> local.server.longLinkRegistrations() > 0 && linkState() == 2 ? true : null);
        // 180 s without a send: the link sends its heartbeat, which the server answers. A send
        // that the start makes after the clock moved puts the deadline 180 s on again, so the
        // clock moves again when no heartbeat came within 10 s (the link looks every 3 s).
        for (int move = 0; move < 3 && local.server.longLinkHeartbeats() == 0; move++) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(180_500));
            long end = System.currentTimeMillis() + 10_000;
            await(() -> local.server.longLinkHeartbeats() > 0 || System.currentTimeMillis() > end ? true : null);
        }
        assertTrue("no heartbeat", local.server.longLinkHeartbeats() > 0);
        int registered = local.server.longLinkRegistrations();
        assertTrue(local.server.dropLongLinks() > 0);
        // connected again at once when the whole link dropped, else after the 30 s its schedule
        // gives a link idle for over a minute
        ShadowSystemClock.advanceBy(Duration.ofSeconds(30));
        await(() -> local.server.longLinkRegistrations() > registered && linkState() == 2 ? true : null);
    }

    @Test
    public void aRemoteConfigPushedOverTheLinkIsApplied() throws Exception {
        start(local.signUp("13800000032", "小满", 1));
        await(() -> local.server.longLinkRegistrations() > 0 ? true : null);
        local.server.pushCommand(Const.CMD_PUSH_APP_CONFIG,
                "{\"thirdParty\":{\"component\":{\"logz\":{\"level\":\"W\",\"fileSize\":4096}}}}".getBytes(StandardCharsets.UTF_8));
        await(() -> AppConfig.getInstance().logFileSize == 4096 ? true : null);
        assertEquals("W", AppConfig.getInstance().logLevel);
    }

    @Test
    public void theOrderStatusCommandReadsTheServersOrder() throws Exception {
        AuthInfo me = local.signUp("13800000033", "小满", 1);
        start(me);
        String token = local.post(local.host("tradeHost") + "/recharge/token", "{}", me.getSessionKey()).get("token").getAsString();
        Request order = new Request.Builder().url(local.host("payHost") + "/recharge/rechargeOrder").header("token", token)
                .post(RequestBody.create("{\"goodsId\":\"1\"}", MediaType.get("application/json"))).build();
        String orderId;
        try (okhttp3.Response response = new OkHttpClient().newCall(order).execute()) {
            orderId = JsonParser.parseString(response.body().string()).getAsJsonObject().getAsJsonObject("data").get("orderId").getAsString();
        }
        List<Long> paid = new CopyOnWriteArrayList<>();
        OrderQuery query = new OrderQuery(orderId, Long.parseLong(orderId), new PayResultListener() {
            @Override
            public void onPaySuccess(long id) {
                paid.add(id);
            }

            @Override
            public void onPayFailed(long id, int reason) {
                paid.add(-1L);
            }
        }, 60000);
        query.startPolling();
        // not paid yet: the answer leaves the order pending
        await(() -> query.retryCount > 0 ? true : null);
        assertTrue(paid.isEmpty());
        assertTrue(local.server.setOrderPaid(orderId));
        await(() -> paid.isEmpty() ? null : true);
        assertEquals(Long.valueOf(orderId), paid.get(0));
    }

    private static int linkState() {
        return TaskScheduler.INSTANCE.getLongLinkManager().getLongLink().getState();
    }

    /** Signs in and starts the app (consent given before), as from a fresh process. */
    private static void start(AuthInfo user) {
        Application app = RuntimeEnvironment.getApplication();
        // the long link of an earlier start in this process is not this one's
        if (TaskScheduler.INSTANCE.getEnabled()) {
            QuasaFenSvcProxy.INSTANCE.getNetService().set(null);
            TaskScheduler.INSTANCE.setEnabled(false);
            NetworkState.INSTANCE.setConnected(false);
        }
        LocalServer.signIn(user);
        Robolectric.buildActivity(MainActivity.class).setup();
    }

    private static <T> T await(Supplier<T> value) {
        return LocalServer.await(value, 600);
    }
}
