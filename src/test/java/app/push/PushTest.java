package app.push;

import static com.talletra.LocalServer.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;

import com.dorvinia.cylavik.rds.RDSAgent;
import com.dorvinia.pushsdk_getui.GetuiPushProxy;
import com.igexin.sdk.PushManager;
import com.talletra.AppShell;
import com.talletra.LocalServer;
import com.talletra.MainActivity;
import com.talletra.sdk.push.NotifyDispatchActivity;
import com.velmero.common.login.AuthInfo;
import com.velmero.user.userinfo.UserInfoActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.FixMethodOrder;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;

import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Map;

import app.device.DeviceIdManager;
import app.home.task.TaskFactory;
import app.lifecycle.AppLifecycleTracker;
import app.push.proxy.PushProxyProvider;
import app.push.report.PushSdkManager;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.plugins.RxJavaPlugins;

/**
 * Push start-up, a pass-through message and its notification's tap, run through AppShell's
 * startup tasks with the Getui stand-in (the channel of a phone of no known maker) and the API
 * server stand-in as pushHost and rdsHost; the heartbeat of the signed-in home screen; and what a
 * signed-in start of the app sends by itself: the push token, Cobub's client data and the
 * analytics event of its start (cobubHost), and its RDS log.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class PushTest {
    @Rule
    public final LocalServer local = new LocalServer();

    @After
    public void resetSchedulers() {
        RxJavaPlugins.setNewThreadSchedulerHandler(null);
    }

    @Test
    public void startRegistersTheDevicesChannelAndUploadsItsToken() throws Exception {
        PushSdkManager manager = start();
        Map<String, String> held = await(() -> local.server.pushToken(DeviceIdManager.deviceId));
        assertTrue(manager.pushBase instanceof GetuiPushProxy);
        assertEquals(PushManager.getInstance().clientId, held.get("token"));
        assertEquals("9", held.get("channelType"));
    }

    @Test
    public void aHuaweiPhoneWithoutHmsCoreUploadsTheSpareChannelsToken() throws Exception {
        ShadowBuild.setManufacturer("HUAWEI");
        PushSdkManager manager = start();
        Map<String, String> held = await(() -> local.server.pushToken(DeviceIdManager.deviceId));
        assertEquals(31, manager.failedBean.pushType);
        assertEquals(PushManager.getInstance().clientId, held.get("token"));
        assertEquals("9", held.get("channelType"));
    }

    @Test
    public void aPassThroughMessageShowsItsNotificationWhoseTapOpensTheActionsScreen() throws Exception {
        PushSdkManager manager = start();
        await(() -> manager.getPushToken().isEmpty() ? null : true);
        String action = URLEncoder.encode("{\"url\":\"flower://jump/user/userInfo?userId=42\"}", "utf-8");
        String payload = "{\"title\":\"小满喜欢了你\",\"content\":\"去看看她\",\"channel\":\"35\",\"locate\":\""
                + NotifyDispatchActivity.class.getName() + "\",\"action\":\"" + action + "\"}";
        PushManager.getInstance().transmit("task-1", "msg-1", payload.getBytes(StandardCharsets.UTF_8));

        Application app = RuntimeEnvironment.getApplication();
        Notification shown = await(() -> shadowOf(app.getSystemService(NotificationManager.class)).getNotification(0));
        assertEquals("小满喜欢了你", String.valueOf(shown.extras.getCharSequence(Notification.EXTRA_TITLE)));
        assertEquals("去看看她", String.valueOf(shown.extras.getCharSequence(Notification.EXTRA_TEXT)));
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        NotifyDispatchActivity dispatch = Robolectric.buildActivity(NotifyDispatchActivity.class, tap).setup().get();
        Intent opened = await(() -> shadowOf(app).getNextStartedActivity());
        assertEquals(UserInfoActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("42", opened.getStringExtra("userId"));
        assertTrue(dispatch.isFinishing());

        // the click's RDS event goes up with the RDS log's next cut, five minutes on
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
        await(() -> local.server.rdsArchives().stream().anyMatch(a -> a.contains("EVENT_SUPPORT_PUSH_MSG_CLICK")) ? true : null);
    }

    @Test
    @Config(application = AppShell.class)
    public void heartbeatReachesTheServerEachMinuteInTheForegroundOnly() throws Exception {
        // the heartbeat's ticks run on the main looper's clock
        RxJavaPlugins.setNewThreadSchedulerHandler(scheduler -> AndroidSchedulers.from(Looper.getMainLooper()));
        AuthInfo me = local.signUp("13800000007", "小满", 1);
        ActivityController<MainActivity> home = signedInHome(me);

        await(() -> local.server.heartbeats(me.getUserId()) == 1 ? true : null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        await(() -> local.server.heartbeats(me.getUserId()) == 2 ? true : null);

        home.pause().stop();
        await(() -> AppLifecycleTracker.foreground ? null : true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
        Thread.sleep(500);
        assertEquals(2, local.server.heartbeats(me.getUserId()));
    }

    /** The first test of the class, so the first start of its process (surefire forks one a class). */
    @Test
    @Config(application = AppShell.class)
    public void aColdSignedInStartReachesThePushCobubAndRdsServers() throws Exception {
        AuthInfo me = local.signUp("13800000008", "小雪", 2);
        signedInHome(me);
        Map<String, String> held = await(() -> local.server.pushToken(DeviceIdManager.deviceId));
        assertEquals(PushManager.getInstance().clientId, held.get("token"));
        await(() -> local.server.cobubPosts("/v1/postclientdata").isEmpty() ? null : true);
        String event = await(() -> local.server.cobubPosts("/v1/postevent").stream()
                .filter(e -> e.contains("\"EVENT_ACTIVE_USERS\"")).findFirst().orElse(null));
        assertEquals(me.getUserId(), new JSONObject(event).getString("identifier"));
        // the RDS log goes up with its next cut, five minutes on
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
        await(() -> local.server.rdsArchives().isEmpty() ? null : true);
    }

    /** The launcher started by a signed-in user who has agreed to the privacy terms. */
    private static ActivityController<MainActivity> signedInHome(AuthInfo me) {
        AppLifecycleTracker.foreground = true;
        LocalServer.signIn(me);
        return Robolectric.buildActivity(MainActivity.class).setup().visible();
    }

    /** AppShell's startup tasks that push needs, in a process whose push manager and RDS are new. */
    private static PushSdkManager start() throws Exception {
        PushSdkManager.instance = null;
        PushProxyProvider.proxies.clear();
        Field inited = RDSAgent.class.getDeclaredField("inited");
        inited.setAccessible(true);
        inited.setInt(RDSAgent.getInstance(), RDSAgent.INIT_NONE);
        TaskFactory tasks = new TaskFactory();
        tasks.createTask("ARouter").run();
        tasks.createTask("rds").run();
        tasks.createTask("PushInit").run();
        return PushSdkManager.getInstance();
    }
}
