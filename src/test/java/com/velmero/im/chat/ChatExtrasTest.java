package com.velmero.im.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.talletra.LocalServer;
import com.talletra.MainActivity;
import com.velmero.common.login.AuthInfo;
import com.velmero.common.login.LoginManger;
import com.velmero.im.R;
import com.velmero.im.entity.msgcontent.EnvelopContent;
import com.velmero.im.entity.msgcontent.MediaCallContent;
import com.zentezo.im5.netadapter.base.IM5ChanneType;
import com.zentezo.im5.netadapter.base.IM5ServiceProxy;
import com.zentezo.im5.netadapter.base.IM5Transport;
import com.zentezo.im5.proto.AuthReqResp;
import com.zentezo.im5.proto.Common;
import com.zentezo.im5.proto.Message;
import com.zentezo.im5.proto.MessageReqResp;
import com.zentezo.im5.sdk.IM5Client;
import com.zentezo.im5.sdk.auth.AuthStatus;

import io.agora.rtc.RtcEngine;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * The chat's extras between two registered users, from the app's start: gifts that spend the
 * balance and go out as IM messages (and one too dear, refused), a red envelope over IM opened once,
 * a blind-date invitation sent, counted down and accepted, a voice call placed over IM, answered
 * and hung up.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatExtrasTest {
    @Rule
    public final LocalServer local = new LocalServer();
    private AuthInfo me;
    private AuthInfo peer;
    private final ImServer im = new ImServer();

    /** The user has 300 coins from a paid order and is signed in; IM goes to the test's IM server. */
    @Before
    public void twoUsers() throws Exception {
        me = local.signUp("13910000000", "小满", 1);
        peer = local.signUp("13910000001", "阿青", 0);
        String token = local.post(local.host("tradeHost") + "/recharge/token", "{}", me.getSessionKey()).get("token").getAsString();
        Request order = new Request.Builder().url(local.host("payHost") + "/recharge/rechargeOrder").header("token", token)
                .post(RequestBody.create("{\"goodsId\":\"2\"}", MediaType.get("application/json"))).build();
        try (okhttp3.Response response = new OkHttpClient().newCall(order).execute()) {
            JsonObject data = JsonParser.parseString(response.body().string()).getAsJsonObject().getAsJsonObject("data");
            assertTrue(local.server.setOrderPaid(data.get("orderId").getAsString()));
        }
        LoginManger.INSTANCE.saveAuthInfo(me);
        RuntimeEnvironment.getApplication().getSharedPreferences("provacy_agreement", 0).edit().putBoolean("accept", true).commit();
        // ARouter keeps the providers (the conversation tab's fragment) of an earlier test's Application
        Field providers = Class.forName("com.alibaba.android.arouter.core.Warehouse").getDeclaredField("providers");
        providers.setAccessible(true);
        ((Map<?, ?>) providers.get(null)).clear();
        IM5ServiceProxy.instance().setTransport(im);
    }

    /** The app's start, which logs in to IM and syncs. */
    private void start() throws InterruptedException {
        Robolectric.buildActivity(MainActivity.class).setup();
        await(() -> IM5Client.getInstance().getCurrentAuthStatus() == AuthStatus.LOGINED);
    }

    @Test
    public void giftSpendsCoinsAndGoesOutOverImAndOneTooDearIsRefused() throws Exception {
        ChatActivity chat = openChat();
        bottom(chat).getViewBinding().iconContainer.getChildAt(0).performClick();
        View dialog = shown(chat.getSupportFragmentManager(), "PresentDialog");
        RecyclerView gifts = dialog.findViewById(R.id.recycler_view);
        await(() -> gifts.getChildCount() == 3);
        gift(gifts, "玫瑰").performClick();
        dialog.findViewById(R.id.btn_send).performClick();
        TextView balance = dialog.findViewById(R.id.tv_balance);
        await(() -> "290金币".contentEquals(balance.getText()) && im.sent.size() == 1);
        Message.Msg sent = im.sent.get(0);
        assertEquals(10004, sent.getType());
        assertEquals(peer.getUserId(), sent.getTargetId());
        assertEquals("玫瑰", JsonParser.parseString(sent.getContent()).getAsJsonObject().get("name").getAsString());

        gift(gifts, "钻戒").performClick();
        dialog.findViewById(R.id.btn_send).performClick();
        await(() -> "金币不足，请先充值".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(290, coins());
        assertEquals(1, im.sent.size());
    }

    @Test
    public void redEnvelopeOverImIsOpenedOnceByReplying() throws Exception {
        long id = local.server.giveEnvelope(peer.getUserId(), me.getUserId(), 66);
        EnvelopContent envelope = new EnvelopContent();
        envelope.setMessage("送你一个红包");
        envelope.setEnvelopeId(id);
        im.incoming(peer.getUserId(), me.getUserId(), 10013, envelope.encode());
        ChatActivity chat = openChat();
        await(() -> app.im.call.ChatMessageProcessor.INSTANCE.getEnvelopes().containsKey(peer.getUserId()));

        BottomInputFragment input = bottom(chat);
        for (String text : new String[]{"你好", "谢谢"}) {
            input.getViewBinding().etContent.setText(text);
            input.getViewBinding().tvSend.performClick();
        }
        // each reply asks for the envelope; the server credits it once
        await(() -> im.sent.size() == 2 && coins() == 366);
        assertEquals(366, coins());
    }

    private int coins() {
        try {
            return local.post(local.host("tradeHost") + "/account/info?type=1", "{}", me.getSessionKey()).get("coin").getAsInt();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void invitationIsSentCountedDownAndAccepted() throws Exception {
        BottomInputFragment input = bottom(openChat());
        input.getHeartIcon().performClick();
        shown(input.getChildFragmentManager(), "InviteDialog").findViewById(R.id.tv_dialog_confirm).performClick();
        await(() -> input.getHeartIcon() != null && !input.getHeartIcon().isEnabled());
        View countDown = shown(input.getChildFragmentManager(), "CountDownDialog");
        assertEquals("小满邀请阿青线下相亲", ((TextView) countDown.findViewById(R.id.tv_dialog_content)).getText().toString());
        await(() -> input.getChildFragmentManager().findFragmentByTag("CountDownDialog") == null);
        assertFalse(input.getHeartIcon().isEnabled());

        // the invited user sees it in their chat and accepts
        LoginManger.INSTANCE.saveAuthInfo(peer);
        ChatActivity theirs = openChat(me, "小满");
        await(() -> theirs.getImpl().getContentView() != null && theirs.getImpl().getContentView().findViewById(R.id.tv_confirm).isShown());
        theirs.getImpl().getContentView().findViewById(R.id.tv_confirm).performClick();
        await(() -> !theirs.getImpl().getContentView().isShown());
        assertEquals(0, local.post(local.host("playHost") + "/blind/info?targetUserId=" + peer.getUserId(), "{}", me.getSessionKey())
                .get("status").getAsInt());
    }

    @Test
    public void voiceCallGoesOutOverImConnectsAndLeavesARecord() throws Exception {
        // a 50-coin gift brings the intimacy that voice calls need
        local.post(local.host("tradeHost") + "/gift/send", "{\"toUid\":\"" + peer.getUserId() + "\",\"id\":\"2\"}", me.getSessionKey());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.CAMERA", "android.permission.RECORD_AUDIO",
                "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE");
        ChatActivity chat = openChat();
        // the ring tone plays on the device's player
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        bottom(chat).getViewBinding().iconVoiceCall.performClick();
        View call = shown(chat.getSupportFragmentManager(), "VoiceCall");
        await(() -> im.sent.size() == 1);
        assertEquals(10015, im.sent.get(0).getType());
        RtcEngine.remoteJoined(Integer.parseInt(peer.getUserId()));
        await(() -> call.findViewById(com.dorvinia.cylavik.kit.R.id.icon_hangup) != null);
        call.findViewById(com.dorvinia.cylavik.kit.R.id.icon_hangup).performClick();
        await(() -> im.sent.size() == 2);
        Message.Msg record = im.sent.get(1);
        assertEquals(10005, record.getType());
        assertEquals(6, JsonParser.parseString(record.getContent()).getAsJsonObject().get("operationType").getAsInt());
        await(() -> chat.getImpl().getViewModel().getList().stream().anyMatch(m -> m.getContent() instanceof MediaCallContent
                && ((MediaCallContent) m.getContent()).getOperationType() == 6));
    }

    /** The view of the dialog fragment under tag, once it is shown. */
    private static View shown(FragmentManager fragments, String tag) throws InterruptedException {
        await(() -> fragments.findFragmentByTag(tag) != null && fragments.findFragmentByTag(tag).getView() != null);
        return fragments.findFragmentByTag(tag).getView();
    }

    private ChatActivity openChat() throws InterruptedException {
        start();
        return openChat(peer, "阿青");
    }

    private ChatActivity openChat(AuthInfo target, String nickname) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class)
                .putExtra("targetId", target.getUserId()).putExtra("nickname", nickname).putExtra("portrait", "");
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, intent).setup().visible().get();
        await(() -> bottom(chat) != null && bottom(chat).getView() != null);
        return chat;
    }

    private static BottomInputFragment bottom(ChatActivity chat) {
        return (BottomInputFragment) chat.getSupportFragmentManager().findFragmentById(R.id.fragment_bottom_input);
    }

    private static View gift(RecyclerView gifts, String name) {
        for (int i = 0; i < gifts.getChildCount(); i++) {
            View item = gifts.getChildAt(i);
            if (name.contentEquals(((TextView) item.findViewById(R.id.tv_present_name)).getText())) {
                return item;
            }
        }
        throw new AssertionError("no gift " + name);
    }

    /** The IM server for the test: login (61) as the user, sends (63) kept, syncs (67) with the messages to the user. */
    static class ImServer implements IM5Transport {
        final List<Message.Msg> sent = new ArrayList<>();
        /** Sequence numbers go on from the last test's, as the SDK keeps what it synced. */
        private long seq = System.currentTimeMillis();

        private final List<Message.Msg> incoming = new ArrayList<>();

        /** A message to the user, handed out with the next sync. */
        void incoming(String from, String to, int type, String content) {
            incoming.add(Message.Msg.newBuilder().setSeq(++seq).setSvrMsgId("in" + seq).setFromId(from).setTargetId(to)
                    .setConvType(1).setType(type).setFlag(3).setContent(content).setCreateTime(System.currentTimeMillis())
                    .setUserInfo("{\"userId\":\"" + from + "\"}").build());
        }

        @Override
        public void setListener(Listener listener) {
        }

        @Override
        public void connectLongLink(String host, int[] ports, String[] backupIps) {
        }

        @Override
        public void disconnect() {
        }

        @Override
        public void send(int cmdId, IM5ChanneType channel, String host, int port, byte[] body, int timeoutMs,
                         ResponseCallback callback) {
            try {
                Common.Result ok = Common.Result.newBuilder().setRcode(0).build();
                if (cmdId == 61) {
                    callback.onResponse(AuthReqResp.ResponseLogin.newBuilder().setRet(ok).setUin(42).setSession("s1")
                            .setUserId(LoginManger.INSTANCE.getUserId()).setExpireTime(System.currentTimeMillis() + 600000).build().toByteArray());
                } else if (cmdId == 63) {
                    synchronized (sent) {
                        sent.add(MessageReqResp.RequestSendMsg.parseFrom(body).getMsg());
                    }
                    callback.onResponse(MessageReqResp.ResponseSendMsg.newBuilder().setRet(ok).setSeq(++seq)
                            .setSvrMsgId("out" + seq).setCreateTime(System.currentTimeMillis()).build().toByteArray());
                } else if (cmdId == 67) {
                    callback.onResponse(MessageReqResp.ResponseGetMsgs.newBuilder().setRet(ok).setRangeStart(1)
                            .addAllMsgs(incoming).build().toByteArray());
                    incoming.clear();
                } else {
                    callback.onError(9, -1, "unknown op " + cmdId);
                }
            } catch (Exception e) {
                callback.onError(7, -1, e.toString());
            }
        }
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }
}
