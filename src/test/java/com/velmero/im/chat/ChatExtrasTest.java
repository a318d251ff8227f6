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
import com.velmero.im.entity.msgcontent.MediaInvitationContent;
import com.zentezo.im5.sdk.IM5Client;
import com.zentezo.im5.sdk.auth.AuthStatus;

import io.agora.rtc.RtcEngine;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import app.ui.toast.RingtonePlayer;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * The chat's extras between two registered users, from the app's start, over the server stand-in's
 * IM: a gift spends the balance and shows in both users' chats (one too dear is refused), a red
 * envelope over IM is opened once, a blind-date invitation is sent, counted down and accepted, a
 * voice call is placed over IM, answered and hung up (and one the server refuses doesn't stop the
 * next), and an incoming call rings (after one without a channel), is answered and hung up, and the
 * caller's record shows.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatExtrasTest {
    @Rule
    public final LocalServer local = new LocalServer();
    private AuthInfo me;
    private AuthInfo peer;

    /** The user has 300 coins from a paid order and is signed in; the ring tone plays on the device's player. */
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
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
    }

    /** The app's start, which logs in to IM and syncs. */
    private void start() throws InterruptedException {
        Robolectric.buildActivity(MainActivity.class).setup();
        await(() -> IM5Client.getInstance().getCurrentAuthStatus() == AuthStatus.LOGINED);
    }

    /** The user signs out and the other user signs in and starts the app (their phone). */
    private void signInAs(AuthInfo user) throws InterruptedException {
        LoginManger.INSTANCE.logout();
        await(() -> IM5Client.getInstance().getCurrentAuthStatus() == AuthStatus.LOGOUTED);
        LoginManger.INSTANCE.saveAuthInfo(user);
        LoginManger.INSTANCE.getLoggedOut().set(false);
        start();
    }

    /** The IM messages between the two users that the server holds, oldest first. */
    private List<String> held() {
        return local.server.imMessages(me.getUserId(), peer.getUserId());
    }

    private JsonObject held(int i) {
        return JsonParser.parseString(held().get(i)).getAsJsonObject();
    }

    @Test
    public void giftSpendsCoinsShowsOnBothSidesAndOneTooDearIsRefused() throws Exception {
        ChatActivity chat = openChat();
        bottom(chat).getViewBinding().iconContainer.getChildAt(0).performClick();
        View dialog = shown(chat.getSupportFragmentManager(), "PresentDialog");
        RecyclerView gifts = dialog.findViewById(R.id.recycler_view);
        await(() -> gifts.getChildCount() == 3);
        gift(gifts, "玫瑰").performClick();
        dialog.findViewById(R.id.btn_send).performClick();
        TextView balance = dialog.findViewById(R.id.tv_balance);
        await(() -> "290金币".contentEquals(balance.getText()) && held().size() == 1);
        assertEquals("玫瑰", held(0).get("name").getAsString());

        gift(gifts, "钻戒").performClick();
        dialog.findViewById(R.id.btn_send).performClick();
        await(() -> "金币不足，请先充值".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(290, coins());
        assertEquals(1, held().size());

        // the gift shows in the sender's chat and in the receiver's
        await(() -> "你送给阿青一个玫瑰".equals(rowText(chat, R.id.iv_present, R.id.chat_text)));
        signInAs(peer);
        ChatActivity theirs = openChat(me, "小满");
        await(() -> "你送给阿青一个玫瑰".equals(rowText(theirs, R.id.iv_present, R.id.chat_text)));
    }

    @Test
    public void redEnvelopeOverImIsOpenedOnceByReplying() throws Exception {
        long id = local.server.giveEnvelope(peer.getUserId(), me.getUserId(), 66);
        EnvelopContent envelope = new EnvelopContent();
        envelope.setMessage("送你一个红包");
        envelope.setEnvelopeId(id);
        local.server.sendIm(peer.getUserId(), me.getUserId(), 10013, envelope.encode());
        ChatActivity chat = openChat();
        await(() -> app.im.call.ChatMessageProcessor.INSTANCE.getEnvelopes().containsKey(peer.getUserId()));

        BottomInputFragment input = bottom(chat);
        for (String text : new String[]{"你好", "谢谢"}) {
            input.getViewBinding().etContent.setText(text);
            input.getViewBinding().tvSend.performClick();
        }
        // each reply asks for the envelope; the server credits it once
        await(() -> held().size() == 3 && coins() == 366);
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
        TextView button = countDown.findViewById(R.id.btn);
        await(() -> button.getText().toString().equals("我知道了(4s)"));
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
        bottom(chat).getViewBinding().iconVoiceCall.performClick();
        View call = shown(chat.getSupportFragmentManager(), "VoiceCall");
        await(() -> held().size() == 1);
        assertEquals(1, held(0).get("channelType").getAsInt());
        RtcEngine.remoteJoined(Integer.parseInt(peer.getUserId()));
        await(() -> call.findViewById(com.dorvinia.cylavik.kit.R.id.icon_hangup) != null);
        call.findViewById(com.dorvinia.cylavik.kit.R.id.icon_hangup).performClick();
        await(() -> held().size() == 2);
        assertEquals(6, held(1).get("operationType").getAsInt());
        await(() -> chat.getImpl().getViewModel().getList().stream().anyMatch(m -> m.getContent() instanceof MediaCallContent
                && ((MediaCallContent) m.getContent()).getOperationType() == 6));

        // a call that the server refuses (the peer has blocked this user since) fails, and a later one starts
        String block = "{\"userId\":\"" + me.getUserId() + "\"}";
        local.post(local.host("baseUrl") + "/relation/block", block, peer.getSessionKey());
        bottom(chat).getViewBinding().iconVoiceCall.performClick();
        await(() -> chat.getImpl().getViewModel().getList().stream().anyMatch(m -> m.getContent() instanceof MediaCallContent
                && ((MediaCallContent) m.getContent()).getOperationType() == -1));
        local.post(local.host("baseUrl") + "/relation/block/cancel", block, peer.getSessionKey());
        bottom(chat).getViewBinding().iconVoiceCall.performClick();
        await(() -> held().size() == 3);
        shown(chat.getSupportFragmentManager(), "VoiceCall").findViewById(com.dorvinia.cylavik.kit.R.id.icon_cancel).performClick();
    }

    @Test
    public void incomingCallRingsIsAnsweredAndHungUpAndTheCallersRecordShows() throws Exception {
        // the first user's client (played by the stand-in) opens a voice channel and invites over IM
        local.post(local.host("tradeHost") + "/gift/send", "{\"toUid\":\"" + peer.getUserId() + "\",\"id\":\"2\"}", me.getSessionKey());
        MediaInvitationContent invitation = new MediaInvitationContent();
        invitation.setChannelId(local.post(local.host("imHost") + "/channel/createChannel", "{\"targetUserId\":\""
                + peer.getUserId() + "\",\"type\":1}", me.getSessionKey()).get("channelId").getAsString());
        invitation.setChannelType(1);
        LoginManger.INSTANCE.saveAuthInfo(peer);
        start();
        ChatActivity chat = openChat(me, "小满");
        // an invitation without a channel opens nothing and doesn't leave the user busy for the next
        local.server.sendIm(me.getUserId(), peer.getUserId(), 10015, new MediaInvitationContent().encode());
        local.server.sendIm(me.getUserId(), peer.getUserId(), 10015, invitation.encode());

        View call = shown(chat.getSupportFragmentManager(), "VoiceCall");
        assertEquals("邀请你语音通话", ((TextView) call.findViewById(com.dorvinia.cylavik.kit.R.id.tv_hint)).getText().toString());
        assertEquals(com.dorvinia.cylavik.kit.R.raw.voice_call_ring, shadowOf(RingtonePlayer.INSTANCE.getPlayer()).getSourceResId());
        call.findViewById(com.dorvinia.cylavik.kit.R.id.icon_answer).performClick();
        RtcEngine.remoteJoined(Integer.parseInt(me.getUserId()));
        await(() -> call.findViewById(com.dorvinia.cylavik.kit.R.id.icon_hangup) != null);
        call.findViewById(com.dorvinia.cylavik.kit.R.id.icon_hangup).performClick();
        await(() -> chat.getSupportFragmentManager().findFragmentByTag("VoiceCall") == null);

        // the invited side sends nothing; the caller's side records the call's end
        MediaCallContent record = new MediaCallContent();
        record.setOperationType(6);
        record.setChannelType(1);
        record.setChannelCreator(me.getUserId());
        record.setDuration(5);
        local.server.sendIm(me.getUserId(), peer.getUserId(), 10005, record.encode());
        await(() -> "通话结束 00:05".equals(rowText(chat, R.id.tv_content, R.id.tv_content)));
        assertEquals(3, held().size());
    }

    /** The text (textId) of the first row of the chat that holds a view mark. */
    private static String rowText(ChatActivity chat, int mark, int textId) {
        RecyclerView list = chat.findViewById(R.id.recycler_view);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i).findViewById(mark) != null) {
                return ((TextView) list.getChildAt(i).findViewById(textId)).getText().toString();
            }
        }
        return null;
    }

    @Test
    public void theChatsDialogsComeBackWhenTheChatIsRecreated() throws Exception {
        start();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class)
                .putExtra("targetId", peer.getUserId()).putExtra("nickname", "阿青").putExtra("portrait", "");
        ActivityController<ChatActivity> chat = Robolectric.buildActivity(ChatActivity.class, intent).setup().visible();
        chat.get().getImpl().getViewBinding().ivHeartBeat.performClick();
        chat.get().getImpl().getViewBinding().iconMore.performClick();
        shown(chat.get().getSupportFragmentManager(), "IntimacyDialog");
        shown(chat.get().getSupportFragmentManager(), "BlockDialog");
        chat.recreate(); // as on a rotation
        shown(chat.get().getSupportFragmentManager(), "IntimacyDialog");
        shown(chat.get().getSupportFragmentManager(), "BlockDialog");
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

    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }
}
