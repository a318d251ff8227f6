package com.zentezo.im5.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.talletra.LocalServer;
import com.velmero.common.debug.LocalConfiger;
import com.velmero.common.login.AuthInfo;

import com.zentezo.im5.netadapter.base.ServerEnv;
import com.zentezo.im5.sdk.auth.AuthCallback;
import com.zentezo.im5.sdk.auth.AuthResult;
import com.zentezo.im5.sdk.auth.AuthStatus;
import com.zentezo.im5.sdk.auth.login.IM5LoginInfo;
import com.zentezo.im5.sdk.base.IM5Observer;
import com.zentezo.im5.sdk.conversation.IConversation;
import com.zentezo.im5.sdk.conversation.IM5ConversationType;
import com.zentezo.im5.sdk.core.IM5Configure;
import com.zentezo.im5.sdk.message.IM5Message;
import com.zentezo.im5.sdk.message.IMessage;
import com.zentezo.im5.sdk.message.MessageCallback;
import com.zentezo.im5.sdk.message.MessageStatus;
import com.zentezo.im5.sdk.message.MsgDirection;
import com.zentezo.im5.sdk.message.model.IM5TextMessage;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

/**
 * The SDK against the IM server stand-in at the IM server of conf.json's "local" environment, which
 * LocalServer selects: login with the token the server issued, sync of one incoming text message,
 * the conversation list and local history, and sending a reply.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class IM5ClientTest {
    @Rule
    public final LocalServer local = new LocalServer();

    private static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    private static <T> IM5Observer<T> into(AtomicReference<T> ref) {
        return new IM5Observer<T>() {
            @Override
            public void onEvent(T t) {
                ref.set(t);
            }

            @Override
            public void onError(int errType, int errCode, String errMsg) {
            }
        };
    }

    @Test
    public void logsInSyncsAndSends() throws Exception {
        // the app signed in as me, as it is when its IM logs in
        AuthInfo peer = local.signUp("13700000001", "peer", 0);
        AuthInfo me = local.signUp("13700000000", "me", 1);
        LocalServer.signIn(me);
        String token = local.post(local.host("userHost") + "/user/getToken", "{}", me.getSessionKey()).get("token").getAsString();
        local.server.sendIm(peer.getUserId(), me.getUserId(), 1, IM5TextMessage.obtain("hello").encode());
        IM5Client client = IM5Client.getInstance();
        client.init(RuntimeEnvironment.getApplication(), new IM5Configure.Builder().setAppKey("key").setServerEnv(ServerEnv.DOCKER)
                .setLinkHost(LocalConfiger.INSTANCE.getConfigValue("imLinkHost")).build());

        AtomicReference<AuthResult> auth = new AtomicReference<>();
        client.addAuthStatusObserver(into(auth));
        AtomicReference<List<IMessage>> pushed = new AtomicReference<>();
        client.addPushMsgObserver(into(pushed));
        AtomicReference<Boolean> loggedIn = new AtomicReference<>();
        client.login(new IM5LoginInfo.Builder().setAccid(me.getUserId()).setToken(token).build(), new AuthCallback() {
            @Override
            public void onSuccess() {
                loggedIn.set(true);
            }

            @Override
            public void onFail(int errType, int errCode, String errMsg) {
                loggedIn.set(false);
            }
        });
        await(() -> loggedIn.get() != null && pushed.get() != null);
        assertTrue(loggedIn.get());
        assertEquals(AuthStatus.LOGINED, client.getCurrentAuthStatus());
        assertNotNull(auth.get());

        IMessage incoming = pushed.get().get(0);
        assertEquals(peer.getUserId(), incoming.getFromId());
        assertEquals(MsgDirection.RECEIVE, incoming.getMessageDirection());
        assertEquals("hello", ((IM5TextMessage) incoming.getContent()).getText());

        AtomicReference<List<IConversation>> conversations = new AtomicReference<>();
        client.getConversationList(System.currentTimeMillis(), 20, IM5ConversationType.PRIVATE, into(conversations));
        await(() -> conversations.get() != null);
        assertEquals(1, conversations.get().size());
        assertEquals(peer.getUserId(), conversations.get().get(0).getTargetId());
        assertEquals(1, conversations.get().get(0).getUnreadCount());

        AtomicReference<IMessage> done = new AtomicReference<>();
        client.sendMessage(IM5Message.obtain(peer.getUserId(), IM5ConversationType.PRIVATE, IM5TextMessage.obtain("hi")),
                new MessageCallback() {
                    @Override
                    public void onAttached(IMessage message) {
                    }

                    @Override
                    public void onSuccess(IMessage message) {
                        done.set(message);
                    }

                    @Override
                    public void onError(IMessage message, int errType, int errCode, String errMsg) {
                        done.set(message);
                    }
                });
        await(() -> done.get() != null);
        assertEquals(MessageStatus.SUCCESS, done.get().getStatus());
        assertEquals("hi", new JSONObject(local.server.imMessages(me.getUserId(), peer.getUserId()).get(1)).getString("text"));

        AtomicReference<List<IMessage>> history = new AtomicReference<>();
        client.getLocalHistoryMessages(IM5ConversationType.PRIVATE, peer.getUserId(), 0, 20, true, into(history));
        await(() -> history.get() != null);
        assertEquals(2, history.get().size());
        assertEquals("hello", ((IM5TextMessage) history.get().get(0).getContent()).getText());
        assertEquals("hi", ((IM5TextMessage) history.get().get(1).getContent()).getText());

        // with no anchor, the page after it starts at the conversation's first message
        AtomicReference<List<IMessage>> after = new AtomicReference<>();
        client.getLocalHistoryMessages(IM5ConversationType.PRIVATE, peer.getUserId(), 0, 1, false, into(after));
        await(() -> after.get() != null);
        assertEquals(1, after.get().size());
        assertEquals("hello", ((IM5TextMessage) after.get().get(0).getContent()).getText());

        // a message deleted on this device leaves its history
        AtomicReference<List<IMessage>> deleted = new AtomicReference<>();
        client.deleteMessages(IM5ConversationType.PRIVATE, peer.getUserId(), new long[]{history.get().get(0).getMsgId()}, into(deleted));
        await(() -> deleted.get() != null);
        AtomicReference<List<IMessage>> left = new AtomicReference<>();
        client.getLocalHistoryMessages(IM5ConversationType.PRIVATE, peer.getUserId(), 0, 20, true, into(left));
        await(() -> left.get() != null);
        assertEquals(1, left.get().size());
        assertEquals("hi", ((IM5TextMessage) left.get().get(0).getContent()).getText());
    }
}
