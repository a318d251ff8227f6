package com.velmero.im.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.exception.NoRouteFoundException;
import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.talletra.LocalServer;
import com.talletra.MainActivity;
import com.velmero.common.login.AuthInfo;
import com.velmero.im.R;
import com.zentezo.im5.sdk.IM5Client;
import com.zentezo.im5.sdk.auth.AuthStatus;
import com.zentezo.im5.sdk.message.model.IM5TextMessage;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * IM from the app's start against the server stand-in: two registered users exchange text and image
 * messages (the other side sends through the stand-in), the unread badge counts what arrived, a
 * text the review rejects is marked, and a reopened chat shows the history.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "h2000dp")
public class ChatTest {
    @Rule
    public final LocalServer local = new LocalServer();
    private AuthInfo me;
    private AuthInfo other;

    @Before
    public void signedIn() throws Exception {
        me = local.signUp("13700000001", "小满", 1);
        other = local.signUp("13700000002", "阿青", 0);
        rose(me, other);
        Application app = RuntimeEnvironment.getApplication();
        LocalServer.signIn(me);
        shadowOf(app).grantPermissions("android.permission.CAMERA", "android.permission.RECORD_AUDIO",
                "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE");
        // ARouter keeps the first test's providers (the IM service) in the process
        Field providers = Class.forName("com.alibaba.android.arouter.core.Warehouse").getDeclaredField("providers");
        providers.setAccessible(true);
        ((Map<?, ?>) providers.get(null)).clear();
        try {
            LogisticsCenter.completion(ARouter.getInstance().build("/user/userInfo"));
        } catch (NoRouteFoundException e) {
            ARouter.getInstance().addRouteGroup(routes -> routes.put("/user/userInfo",
                    RouteMeta.build(RouteType.ACTIVITY, Activity.class, "/user/userInfo", "user", null, -1, 0)));
        }
    }

    @Test
    public void usersExchangeTextAndImagesBothWays() throws Exception {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        await(() -> IM5Client.getInstance().getCurrentAuthStatus() == AuthStatus.LOGINED);

        // the other user writes first: the badge counts both messages
        local.server.sendIm(other.getUserId(), me.getUserId(), 1, IM5TextMessage.obtain("在吗").encode());
        String picture = upload(other, image(0xFF3366CC));
        local.server.sendIm(other.getUserId(), me.getUserId(), 3, "{\"remoteUrl\":\"" + picture + "\",\"imageWidth\":8,\"imageHeight\":8}");
        awaitEquals("2", () -> text(home.findViewById(com.talletra.R.id.btn_message), R.id.tv_dot));

        ActivityController<ChatActivity> chat = openChat();
        RecyclerView list = chat.get().findViewById(R.id.recycler_view);
        awaitRows(list, List.of("her 在吗", "her [image]"));

        // text and an image (picked from the gallery) go to the other user
        ((TextView) chat.get().findViewById(R.id.et_content)).setText("你好");
        chat.get().findViewById(R.id.tv_send).performClick();
        chat.get().findViewById(R.id.icon_album).performClick();
        awaitValue(() -> ShadowDialog.getLatestDialog() == null ? null
                : ShadowDialog.getLatestDialog().<View>findViewById(R.id.tv_album)).performClick();
        ShadowActivity shadow = shadowOf(chat.get());
        Intent pick = shadow.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(image(0xFF33CC66)))));
        awaitRows(list, List.of("her 在吗", "her [image]", "me 你好", "me [image]"));
        await(() -> local.server.imMessages(me.getUserId(), other.getUserId()).size() == 4);
        List<String> held = local.server.imMessages(me.getUserId(), other.getUserId());
        assertTrue(held.get(2), held.get(2).contains("你好"));
        assertTrue(held.get(3), held.get(3).replace("\\/", "/").contains("/files/" + local.server.ossPuts().get(0)));

        // a new message arrives in the open chat; a text the review rejects is marked for resending
        local.server.sendIm(other.getUserId(), me.getUserId(), 1, IM5TextMessage.obtain("晚安").encode());
        awaitRows(list, List.of("her 在吗", "her [image]", "me 你好", "me [image]",
                "her 晚安"));
        local.server.markTextRejected("违禁");
        ((TextView) chat.get().findViewById(R.id.et_content)).setText("违禁词");
        chat.get().findViewById(R.id.tv_send).performClick();
        List<String> all = List.of("her 在吗", "her [image]", "me 你好",
                "me [image]", "her 晚安", "me 违禁词");
        awaitRows(list, all);
        await(() -> "重发".equals(text(list.getChildAt(list.getChildCount() - 1), R.id.icon_status)));
        assertEquals(5, local.server.imMessages(me.getUserId(), other.getUserId()).size());

        // reopened, the chat shows its history
        chat.pause().stop().destroy();
        RecyclerView again = openChat().get().findViewById(R.id.recycler_view);
        awaitRows(again, all);
    }

    private ActivityController<ChatActivity> openChat() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class)
                .putExtra("targetId", other.getUserId()).putExtra("nickname", "阿青").putExtra("portrait", "");
        return Robolectric.buildActivity(ChatActivity.class, intent).setup().visible();
    }

    /** Each row as who wrote it (a sent row has a status) and its text or [image]. */
    private static List<String> rows(RecyclerView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView text = row.findViewById(R.id.chat_text);
            rows.add((row.findViewById(R.id.icon_status) != null ? "me " : "her ")
                    + (text != null ? text.getText() : row.findViewById(R.id.chat_image) != null ? "[image]" : "?"));
        }
        return rows;
    }

    private static String text(View parent, int id) {
        TextView view = parent == null ? null : parent.findViewById(id);
        return view == null ? null : view.getText().toString();
    }

    /** A small PNG of one colour in the app's cache folder. */
    private static String image(int color) throws Exception {
        File file = File.createTempFile("pick", ".png", RuntimeEnvironment.getApplication().getCacheDir());
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    /** Uploads a file as user does (/upload/image); its URL. */
    private String upload(AuthInfo user, String path) throws Exception {
        return call("/upload/image", new MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("file", "p.png",
                RequestBody.create(new File(path), MediaType.get("image/png"))).build(), "sessionKey", user.getSessionKey())
                .get("data").getAsString();
    }

    /** from buys coins and gives to a rose, which brings their intimacy to what sending images takes. */
    private void rose(AuthInfo from, AuthInfo to) throws Exception {
        String token = local.post(local.host("userHost") + "/recharge/token", "{}", from.getSessionKey()).get("token").getAsString();
        String order = call("/recharge/rechargeOrder", json("{\"goodsId\":\"1\",\"goodsQuantity\":1,\"channel\":\"x\"}"), "token", token)
                .getAsJsonObject("data").get("orderId").getAsString();
        assertTrue(local.server.setOrderPaid(order));
        local.post(local.host("userHost") + "/gift/send", "{\"toUid\":\"" + to.getUserId() + "\",\"id\":\"1\"}", from.getSessionKey());
    }

    private static RequestBody json(String json) {
        return RequestBody.create(json, MediaType.get("application/json"));
    }

    private JsonObject call(String path, RequestBody body, String header, String value) throws Exception {
        Request request = new Request.Builder().url(local.host("userHost") + path).header(header, value).post(body).build();
        try (okhttp3.Response response = new OkHttpClient().newCall(request).execute()) {
            return JsonParser.parseString(response.body().string()).getAsJsonObject();
        }
    }

    private static void awaitRows(RecyclerView list, List<String> rows) throws InterruptedException {
        awaitEquals(rows, () -> rows(list));
    }

    private static void awaitEquals(Object expected, Supplier<Object> actual) throws InterruptedException {
        try {
            await(() -> expected.equals(actual.get()));
        } catch (AssertionError e) {
            assertEquals(expected, actual.get());
        }
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        awaitValue(() -> condition.getAsBoolean() ? true : null);
    }

    private static <T> T awaitValue(Supplier<T> value) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            T t = value.get();
            if (t != null) {
                return t;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("timed out");
    }
}
