package com.velmero.im.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.exception.NoRouteFoundException;
import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.launcher.ARouter;
import com.dorvinia.audio.player.MediaPlayerService;
import com.dorvinia.audio.player.bean.PlayingData;
import com.talletra.LocalServer;
import com.talletra.MainActivity;
import com.velmero.common.login.AuthInfo;
import com.velmero.im.R;
import com.zentezo.im5.sdk.IM5Client;
import com.zentezo.im5.sdk.auth.AuthStatus;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import app.audio.player.AudioPlayer;
import app.chat.audio.AudioPlayerStateListener;
import app.chat.audio.RecordDialogHolder;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Voice messages from the app's start against the server stand-in: holding the record button
 * records through the microphone (Robolectric's AudioRecord, fed a tone in real time) and sends
 * what was recorded, a press under a second is refused; the message plays through the bound
 * playback service with its progress, and one the other user sent plays from the server.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "h2000dp")
public class VoiceMessageTest {
    @Rule
    public final LocalServer local = new LocalServer();
    private AuthInfo me;
    private AuthInfo other;
    private final List<String> states = new CopyOnWriteArrayList<>();

    @Before
    public void signedIn() throws Exception {
        me = local.signUp("13700000011", "小满", 1);
        other = local.signUp("13700000012", "阿青", 0);
        String token = local.post(local.host("userHost") + "/recharge/token", "{}", me.getSessionKey()).get("token").getAsString();
        String order = call("/recharge/rechargeOrder", RequestBody.create("{\"goodsId\":\"1\",\"goodsQuantity\":1,\"channel\":\"x\"}",
                MediaType.get("application/json")), "token", token).getAsJsonObject("data").get("orderId").getAsString();
        assertTrue(local.server.setOrderPaid(order));
        for (int i = 0; i < 2; i++) { // two roses: the intimacy that voice messages take
            local.post(local.host("userHost") + "/gift/send", "{\"toUid\":\"" + other.getUserId() + "\",\"id\":\"1\"}", me.getSessionKey());
        }
        Application app = RuntimeEnvironment.getApplication();
        LocalServer.signIn(me);
        shadowOf(app).grantPermissions("android.permission.CAMERA", "android.permission.RECORD_AUDIO",
                "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE");
        Field providers = Class.forName("com.alibaba.android.arouter.core.Warehouse").getDeclaredField("providers");
        providers.setAccessible(true);
        ((Map<?, ?>) providers.get(null)).clear();
        try {
            LogisticsCenter.completion(ARouter.getInstance().build("/user/userInfo"));
        } catch (NoRouteFoundException e) {
            ARouter.getInstance().addRouteGroup(routes -> routes.put("/user/userInfo",
                    RouteMeta.build(RouteType.ACTIVITY, Activity.class, "/user/userInfo", "user", null, -1, 0)));
        }
        // the microphone: a tone at the pace a real one delivers it
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
                for (int i = 0; i < size; i++) {
                    data[offset + i] = (short) (8000 * Math.sin(i / 10.0));
                }
                try {
                    Thread.sleep(size * 1000L / 44100);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                return size;
            }
        });
        // the decoder behind MediaPlayer: every medium lasts 3 s; the device has room for downloads
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1 << 20, 1 << 19, 1 << 19);
        // the host binds the playback service that AudioPlayer asks for
        Intent bind = new Intent(app, MediaPlayerService.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, new ComponentName(app, MediaPlayerService.class),
                Robolectric.setupService(MediaPlayerService.class).onBind(bind));
        AudioPlayer.instance = null;
    }

    @Test
    public void holdToRecordSendsVoiceThatPlaysThroughTheService() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup().visible();
        await(() -> IM5Client.getInstance().getCurrentAuthStatus() == AuthStatus.LOGINED);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class)
                .putExtra("targetId", other.getUserId()).putExtra("nickname", "阿青").putExtra("portrait", "");
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, intent).setup().visible().get();
        RecyclerView list = chat.findViewById(R.id.recycler_view);
        View press = chat.findViewById(R.id.layout_start_record);
        chat.findViewById(R.id.icon_voice).performClick();
        await(() -> press.getVisibility() == View.VISIBLE);

        // a press under a second is refused
        touch(press, MotionEvent.ACTION_DOWN);
        touch(press, MotionEvent.ACTION_UP);
        await(() -> "录音时长太短".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, local.server.imMessages(me.getUserId(), other.getUserId()).size());

        // held for two seconds, the recording is sent
        touch(press, MotionEvent.ACTION_DOWN);
        await(() -> recording().length() > 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        touch(press, MotionEvent.ACTION_UP);
        await(() -> local.server.imMessages(me.getUserId(), other.getUserId()).size() == 1);
        String sent = local.server.imMessages(me.getUserId(), other.getUserId()).get(0).replace("\\/", "/");
        assertTrue(sent, sent.contains("/files/" + local.server.ossPuts().get(0)) && sent.contains("\"duration\":2"));
        awaitRows(list, List.of("2''"));

        // it plays through the playback service, which reports its progress
        AudioPlayer.getInstance().playerState.listeners.add(new AudioPlayer.PlaybackListener() {
            public void onTrackStarted(String path, int state, PlayingData data) {
                states.add("state " + state);
            }

            public void onTrackFailed(String path, int error, String message) {
                states.add("error " + error);
            }

            public void onPositionChanged(String path, int position) {
                states.add(position > 0 ? "progress" : "position");
            }

            public void onRateChanged(String path, float rate) {
            }
        });
        voiceRow(list, 0).performClick();
        await(() -> states.contains("state 5") && AudioPlayerStateListener.isPlaying);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // the decoder starts 1.5 s after the player is made
        await(() -> states.contains("progress"));

        // a voice message from the other user plays from the server
        String url = call("/upload/image", new MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("file", "v.aac",
                RequestBody.create(recording(), MediaType.get("audio/aac"))).build(),
                "sessionKey", other.getSessionKey()).get("data").getAsString();
        local.server.sendIm(other.getUserId(), me.getUserId(), 2, "{\"remoteUrl\":\"" + url + "\",\"duration\":3}");
        awaitRows(list, List.of("2''", "3''"));
        states.clear();
        voiceRow(list, 1).performClick();
        await(() -> states.contains("state 5") && url.equals(AudioPlayerStateListener.currentPath));
    }

    /**
     * The record button's gesture. While it is held the dialog's animation runs: Robolectric's
     * choreographer stays paused then, so that the clock moves only as the test lets it.
     */
    private static void touch(View view, int action) throws InterruptedException {
        ShadowChoreographer.setPaused(true);
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 10, 10, 0));
        if (action == MotionEvent.ACTION_DOWN) { // the dialog comes up and starts recording
            for (int i = 0; i < 100 && !(RecordDialogHolder.recordDialog.getRecordView() != null
                    && RecordDialogHolder.recordDialog.getRecordView().isAttachedToWindow()); i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            }
        } else { // the frames put off while paused come due
            ShadowChoreographer.setPaused(false);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    private static View voiceRow(RecyclerView list, int index) {
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i).findViewById(R.id.chat_voice) != null) {
                rows.add(list.getChildAt(i).findViewById(R.id.chat_voice));
            }
        }
        return rows.get(index);
    }

    /** The latest recording (files are named by their start time). */
    private static File recording() {
        File[] files = new File(RuntimeEnvironment.getApplication().getCacheDir(), "voice").listFiles();
        File latest = null;
        for (File file : files == null ? new File[0] : files) {
            latest = latest == null || file.getName().compareTo(latest.getName()) > 0 ? file : latest;
        }
        return latest == null ? new File("") : latest;
    }

    /** Each voice row as the length it shows (the IM SDK keeps what earlier test classes sent between the same user ids). */
    private static void awaitRows(RecyclerView list, List<String> expected) throws InterruptedException {
        Supplier<List<String>> rows = () -> {
            List<String> all = new ArrayList<>();
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView view = list.getChildAt(i).findViewById(R.id.tv_duration);
                if (view != null) {
                    all.add(view.getText().toString());
                }
            }
            return all;
        };
        try {
            await(() -> expected.equals(rows.get()));
        } catch (AssertionError e) {
            assertEquals(expected, rows.get());
        }
    }

    private com.google.gson.JsonObject call(String path, RequestBody body, String header, String value) throws Exception {
        Request request = new Request.Builder().url(local.host("userHost") + path).header(header, value).post(body).build();
        try (okhttp3.Response response = new OkHttpClient().newCall(request).execute()) {
            return com.google.gson.JsonParser.parseString(response.body().string()).getAsJsonObject();
        }
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("timed out");
    }
}
