package com.zentezo.im5.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.google.protobuf.ByteString;
import com.zentezo.im5.netadapter.base.IM5ChanneType;
import com.zentezo.im5.netadapter.base.IM5ServiceProxy;
import com.zentezo.im5.netadapter.base.IM5Transport;
import com.zentezo.im5.netadapter.base.ServerEnv;
import com.zentezo.im5.proto.AuthReqResp;
import com.zentezo.im5.proto.Common;
import com.zentezo.im5.proto.Message;
import com.zentezo.im5.proto.MessageReqResp;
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
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

/**
 * The SDK against an in-process transport that answers as the server would: login, sync of one
 * incoming text message, the conversation list and local history, and sending a reply.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class IM5ClientTest {

    /** Answers login (61), send (63) and sync (67); the first sync carries one message from "peer". */
    static class ServerTransport implements IM5Transport {
        final List<MessageReqResp.RequestSendMsg> sent = new ArrayList<>();
        private boolean synced;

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
                switch (cmdId) {
                    case 61:
                        callback.onResponse(AuthReqResp.ResponseLogin.newBuilder().setRet(ok).setUin(42)
                                .setSession("s1").setUserId("me").setExpireTime(System.currentTimeMillis() + 60000)
                                .build().toByteArray());
                        break;
                    case 63:
                        sent.add(MessageReqResp.RequestSendMsg.parseFrom(body));
                        callback.onResponse(MessageReqResp.ResponseSendMsg.newBuilder().setRet(ok).setSeq(2)
                                .setSvrMsgId("svr2").build().toByteArray());
                        break;
                    case 67:
                        MessageReqResp.ResponseGetMsgs.Builder resp = MessageReqResp.ResponseGetMsgs.newBuilder()
                                .setRet(ok).setRangeStart(1).setCookie(ByteString.copyFromUtf8("c1"));
                        if (!synced) {
                            synced = true;
                            resp.addMsgs(Message.Msg.newBuilder().setSeq(1).setSvrMsgId("svr1").setFromId("peer")
                                    .setTargetId("me").setConvType(1).setType(1).setFlag(3)
                                    .setContent(IM5TextMessage.obtain("hello").encode())
                                    .setCreateTime(1000));
                        }
                        callback.onResponse(resp.build().toByteArray());
                        break;
                    default:
                        callback.onError(9, -1, "unknown op " + cmdId);
                }
            } catch (Exception e) {
                callback.onError(7, -1, e.toString());
            }
        }
    }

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
        ServerTransport server = new ServerTransport();
        IM5ServiceProxy.instance().setTransport(server);
        IM5Client client = IM5Client.getInstance();
        client.init(RuntimeEnvironment.getApplication(), new IM5Configure.Builder().setAppKey("key").setServerEnv(ServerEnv.DOCKER).build());

        AtomicReference<AuthResult> auth = new AtomicReference<>();
        client.addAuthStatusObserver(into(auth));
        AtomicReference<List<IMessage>> pushed = new AtomicReference<>();
        client.addPushMsgObserver(into(pushed));
        AtomicReference<Boolean> loggedIn = new AtomicReference<>();
        client.login(new IM5LoginInfo.Builder().setAccid("me").setToken("t").build(), new AuthCallback() {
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
        assertEquals("peer", incoming.getFromId());
        assertEquals(MsgDirection.RECEIVE, incoming.getMessageDirection());
        assertEquals("hello", ((IM5TextMessage) incoming.getContent()).getText());

        AtomicReference<List<IConversation>> conversations = new AtomicReference<>();
        client.getConversationList(System.currentTimeMillis(), 20, IM5ConversationType.PRIVATE, into(conversations));
        await(() -> conversations.get() != null);
        assertEquals(1, conversations.get().size());
        assertEquals("peer", conversations.get().get(0).getTargetId());
        assertEquals(1, conversations.get().get(0).getUnreadCount());

        AtomicReference<IMessage> done = new AtomicReference<>();
        client.sendMessage(IM5Message.obtain("peer", IM5ConversationType.PRIVATE, IM5TextMessage.obtain("hi")),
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
        assertEquals("svr2", done.get().getUId());
        assertEquals("hi", new JSONObject(server.sent.get(0).getMsg().getContent()).getString("text"));

        AtomicReference<List<IMessage>> history = new AtomicReference<>();
        client.getLocalHistoryMessages(IM5ConversationType.PRIVATE, "peer", 0, 20, true, into(history));
        await(() -> history.get() != null);
        assertEquals(2, history.get().size());
        assertEquals("hello", ((IM5TextMessage) history.get().get(0).getContent()).getText());
        assertEquals("hi", ((IM5TextMessage) history.get().get(1).getContent()).getText());
    }
}
