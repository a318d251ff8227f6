/*
 * Stand-in for the IM server that the IM5 SDK's network library talks to (test support, not app
 * code). It listens on 127.0.0.1:18082 (conf.json "local": imLinkHost) for the frames of the
 * network stand-in (IM5ServiceProxy: command id, sequence number, body length, body; length -1
 * when there is no answer). Each connection, long link or short link, carries the ops the SDK
 * sends: login (61) with the token /user/getToken issued, logout (62), send (63), history (64),
 * sync (67) after the cookie the last sync returned, push settings (68-70), upload info (71, 72)
 * and the long link's identify. Messages are kept per conversation and queued for their target's
 * sync; the target's connections get each at once with push 66 (sequence number 0). The upload
 * info names the API server's OSS endpoint (ApiServer: PutObject keeps the file under /files/,
 * where the remote URL points), a bucket, temporary credentials and an upload callback.
 */
package apiserver;

import com.google.gson.JsonParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;
import com.zentezo.im5.proto.AuthReqResp;
import com.zentezo.im5.proto.Common;
import com.zentezo.im5.proto.Message;
import com.zentezo.im5.proto.MessageReqResp;
import com.zentezo.im5.proto.Upload;

import java.io.DataInputStream;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

final class ImServer {

    private static final int IDENTIFY = 0x70000001;
    /** conf.json "local": imLinkHost. */
    static final int PORT = 18082;

    private final Store store;
    private final ApiServer api;
    private final List<Link> links = new CopyOnWriteArrayList<>();
    /** IM session → userId. */
    private final Map<String, String> sessions = new HashMap<>();
    /** Store.pair of the two users → their messages, oldest first. */
    private final Map<String, List<Message.Msg>> conversations = new HashMap<>();
    /** userId → the messages sent to that user, in the order sync hands them out. */
    private final Map<String, List<Message.Msg>> inboxes = new HashMap<>();
    /** Seqs go on from an earlier server's in the process, as the SDK drops a seq it already stored. */
    private long seq = System.currentTimeMillis();
    /** The message the last request delivered, pushed once the store is let go. */
    private Message.Msg delivered;
    private ServerSocket listener;

    ImServer(Store store, ApiServer api) {
        this.store = store;
        this.api = api;
    }

    /** One client's connection; userId is whom it is logged in or identified as. */
    static final class Link {
        private final Socket socket;
        private volatile String userId;

        Link(Socket socket) {
            this.socket = socket;
        }

        /** Writes one frame (a null body is no answer); nothing once the connection is gone. */
        void write(int cmdId, int seq, byte[] body) {
            int length = body == null ? -1 : body.length;
            try {
                synchronized (socket) {
                    socket.getOutputStream().write(ByteBuffer.allocate(12 + Math.max(length, 0)).putInt(cmdId)
                            .putInt(seq).putInt(length).put(body == null ? new byte[0] : body).array());
                }
            } catch (IOException ignored) {
            }
        }
    }

    void start() throws IOException {
        listener = ApiServer.listen(PORT, "im", socket -> {
            Link link = new Link(socket);
            links.add(link);
            return () -> serve(link);
        });
    }

    void stop() {
        try {
            listener.close();
        } catch (IOException ignored) {
        }
        for (Link link : links) {
            close(link);
        }
    }

    /** Answers each frame in turn; a message that a send delivered is pushed after the answer. */
    private void serve(Link link) {
        try {
            DataInputStream in = new DataInputStream(link.socket.getInputStream());
            while (true) {
                int cmdId = in.readInt();
                int seq = in.readInt();
                byte[] body = new byte[in.readInt()];
                in.readFully(body);
                byte[] response;
                Message.Msg sent;
                synchronized (store) {
                    try {
                        response = handle(link, cmdId, body);
                    } catch (InvalidProtocolBufferException e) {
                        response = null;
                    }
                    sent = cmdId == 63 ? delivered : null;
                    delivered = null;
                }
                link.write(cmdId, seq, response);
                if (sent != null) {
                    push(sent);
                }
            }
        } catch (IOException e) {
            // the client closed the connection, or stop() did
        } finally {
            close(link);
        }
    }

    private void close(Link link) {
        links.remove(link);
        try {
            link.socket.close();
        } catch (IOException ignored) {
        }
    }

    /** Sends content (MessageTag type and JSON) from one user to another as if from their client. */
    String send(String fromId, String targetId, int type, String content) {
        Message.Msg m;
        synchronized (store) {
            m = deliver(Message.Msg.newBuilder().setFromId(fromId).setTargetId(targetId).setConvType(1)
                    .setType(type).setFlag(3).setContent(content));
            delivered = null;
        }
        push(m);
        return m.getSvrMsgId();
    }

    List<String> contents(String userA, String userB) {
        synchronized (store) {
            List<String> contents = new ArrayList<>();
            for (Message.Msg m : conversations.getOrDefault(Store.pair(userA, userB), new ArrayList<>())) {
                contents.add(m.getContent());
            }
            return contents;
        }
    }

    private byte[] handle(Link link, int cmdId, byte[] body) throws InvalidProtocolBufferException {
        switch (cmdId) {
            case 61: {
                AuthReqResp.RequestLogin req = AuthReqResp.RequestLogin.parseFrom(body);
                Store.User u = store.users.get(req.getAccid());
                if (u == null || u.imToken == null || !u.imToken.equals(req.getToken())) {
                    return AuthReqResp.ResponseLogin.newBuilder().setRet(fail(3, "token invalid")).build().toByteArray();
                }
                String session = store.newKey();
                sessions.put(session, u.userId);
                link.userId = u.userId;
                return AuthReqResp.ResponseLogin.newBuilder().setRet(ok()).setUin(Long.parseLong(u.userId))
                        .setSession(session).setUserId(u.userId)
                        .setExpireTime(System.currentTimeMillis() + 86400000L).build().toByteArray();
            }
            case 62:
                sessions.remove(AuthReqResp.RequestLogout.parseFrom(body).getHead().getSession());
                link.userId = null;
                return AuthReqResp.ResponseLogout.newBuilder().setRet(ok()).build().toByteArray();
            case IDENTIFY: {
                String user = sessions.get(AuthReqResp.RequestIdentify.parseFrom(body).getHead().getSession());
                link.userId = user == null ? link.userId : user;
                return AuthReqResp.ResponseIdentify.newBuilder().setRet(user == null ? fail(1, "no session") : ok())
                        .build().toByteArray();
            }
            case 63: {
                MessageReqResp.RequestSendMsg req = MessageReqResp.RequestSendMsg.parseFrom(body);
                String from = sessions.get(req.getHead().getSession());
                MessageReqResp.ResponseSendMsg.Builder resp = MessageReqResp.ResponseSendMsg.newBuilder();
                if (from == null) {
                    return resp.setRet(fail(1, "no session")).build().toByteArray();
                }
                if (req.getMsg().getType() == 1 && store.textRejected(JsonParser.parseString(req.getMsg().getContent()).getAsJsonObject().get("text").getAsString())) {
                    return resp.setRet(fail(5, "内容未通过审核")).build().toByteArray();
                }
                Message.Msg m = deliver(req.getMsg().toBuilder().setFromId(from));
                return resp.setRet(ok()).setSeq(m.getSeq()).setSvrMsgId(m.getSvrMsgId())
                        .setCreateTime(m.getCreateTime()).build().toByteArray();
            }
            case 64: {
                MessageReqResp.RequestGetHistory req = MessageReqResp.RequestGetHistory.parseFrom(body);
                String user = sessions.get(req.getHead().getSession());
                MessageReqResp.ResponseGetHistory.Builder resp = MessageReqResp.ResponseGetHistory.newBuilder().setRet(ok());
                List<Message.Msg> all = conversations.getOrDefault(Store.pair(user, req.getTargetId()), new ArrayList<>());
                long before = req.getTimestamp() == 0 ? Long.MAX_VALUE : req.getTimestamp();
                for (int i = all.size() - 1; i >= 0 && resp.getMsgsCount() < req.getCount(); i--) {
                    if (all.get(i).getCreateTime() < before) {
                        resp.addMsgs(all.get(i));
                    }
                }
                return resp.build().toByteArray();
            }
            case 67: {
                MessageReqResp.RequestGetMsgs req = MessageReqResp.RequestGetMsgs.parseFrom(body);
                String user = sessions.get(req.getHead().getSession());
                if (user == null) {
                    return MessageReqResp.ResponseGetMsgs.newBuilder().setRet(fail(1, "no session")).build().toByteArray();
                }
                List<Message.Msg> inbox = inboxes.getOrDefault(user, new ArrayList<>());
                String cookie = req.getCookie().toStringUtf8();
                int from = Math.min(cookie.isEmpty() ? 0 : Integer.parseInt(cookie), inbox.size());
                int to = Math.min(inbox.size(), from + Math.max(req.getCount(), 1));
                MessageReqResp.ResponseGetMsgs.Builder resp = MessageReqResp.ResponseGetMsgs.newBuilder().setRet(ok())
                        .addAllMsgs(inbox.subList(from, to)).setCookie(ByteString.copyFromUtf8(String.valueOf(to)))
                        .setRangeStart(to == 0 ? 0 : inbox.get(to - 1).getSeq());
                if (to < inbox.size()) {
                    resp.setNextTask(Common.NextTask.newBuilder().setDelay(1));
                }
                return resp.build().toByteArray();
            }
            case 68:
            case 69:
            case 70:
            case 72:
                return MessageReqResp.ResponseCommon.newBuilder().setRet(ok()).build().toByteArray();
            case 71: {
                Upload.RequestUploadInfo req = Upload.RequestUploadInfo.parseFrom(body);
                String name = store.newKey() + "_" + req.getFileName();
                String keyId = store.newKey();
                store.ossKeyIds.add(keyId);
                return Upload.ResponseUploadInfo.newBuilder().setRet(ok()).setUploadId(name)
                        .setEndpoint("http://127.0.0.1:" + api.port()).setBucketName("files").setObjectName(name)
                        .setAccessKeyId(keyId).setAccessKeySecret(store.newKey()).setSecurityToken(store.newKey())
                        .setCallbackParam("{\"callbackUrl\":\"http://127.0.0.1:" + api.port()
                                + "/upload/callback\",\"callbackBody\":\"{\\\"object\\\":\\\"${object}\\\",\\\"size\\\":${size}}\"}")
                        .setRemoteUrl("http://127.0.0.1:" + api.port() + "/files/" + name).build().toByteArray();
            }
            default:
                return null;
        }
    }

    /** Gives the message its seq, id and time, keeps it in its conversation and queues it for the target. */
    private Message.Msg deliver(Message.Msg.Builder builder) {
        Message.Msg m = builder.setSeq(++seq).setSvrMsgId("m" + seq).setCreateTime(System.currentTimeMillis()).build();
        conversations.computeIfAbsent(Store.pair(m.getFromId(), m.getTargetId()), k -> new ArrayList<>()).add(m);
        inboxes.computeIfAbsent(m.getTargetId(), k -> new ArrayList<>()).add(m);
        delivered = m;
        return m;
    }

    /** Hands the message to its target's links (push 66); a client that misses it gets it by sync. */
    private void push(Message.Msg m) {
        byte[] body = MessageReqResp.PushMsgs.newBuilder().addMsgs(m).build().toByteArray();
        for (Link link : links) {
            if (m.getTargetId().equals(link.userId)) {
                link.write(66, 0, body);
            }
        }
    }

    private static Common.Result ok() {
        return Common.Result.newBuilder().setRcode(0).build();
    }

    private static Common.Result fail(int rcode, String msg) {
        return Common.Result.newBuilder().setRcode(rcode).setErrMsg(Common.ErrMsg.newBuilder().setMsg(msg)).build();
    }
}
