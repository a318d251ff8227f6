/*
 * Stand-in for the relocated IM5 network adapter's service proxy and its native network library
 * (outside code). It keeps the addresses and account the SDK sets and does the transport's work
 * over TCP: the long link goes to the long-link host (then its backup IPs) on the first port that
 * answers, is identified through the SDK's ServiceCallback and carries the server's pushes to the
 * SDK's PushMessageHandler; a short-link task goes on a connection of its own to its host and the
 * short-link port. Every frame is the command id, a sequence number (0 for a push) and the
 * body's length (-1 when the server has no answer), as ints, then the body.
 */
package com.zentezo.im5.netadapter.base;

import android.content.Context;
import android.os.RemoteException;
import android.util.Log;

import com.zentezo.im5.netadapter.remote.AbstractTaskWrapper;
import com.zentezo.im5.netadapter.remote.IdentifyData;
import com.zentezo.im5.netadapter.remote.PushMessage;
import com.zentezo.im5.netadapter.remote.PushMessageHandler;
import com.zentezo.im5.netadapter.remote.ServiceCallback;
import com.zentezo.im5.netcore.stn.StnLogic;

import java.io.DataInputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Consumer;

public class IM5ServiceProxy {

    private static final String TAG = "im5.IM5ServiceProxy";
    private static final IM5ServiceProxy INSTANCE = new IM5ServiceProxy();

    private final ExecutorService worker = Executors.newSingleThreadExecutor(r -> new Thread(r, "IM5ServiceProxy"));
    private final ExecutorService io = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "IM5ServiceProxy-io");
        t.setDaemon(true);
        return t;
    });
    private final AtomicInteger taskIds = new AtomicInteger(1);
    private final AtomicInteger seqs = new AtomicInteger(1);
    private final Map<String, String[]> backupIps = new ConcurrentHashMap<>();
    /** What waits for an answer on the long link, by sequence number; null is handed in when none comes. */
    private final Map<Integer, Consumer<byte[]>> pending = new ConcurrentHashMap<>();

    private Context context;
    private volatile PushMessageHandler pushHandler;
    private volatile ServiceCallback serviceCallback;
    private String appKey;
    private String sdkVersion;
    private long uin;
    private String account;
    private boolean foreground = true;
    private volatile String longLinkHost;
    private volatile int[] longLinkPorts;
    private volatile int shortLinkPort;
    private volatile Socket longLink;

    public static IM5ServiceProxy instance() {
        return INSTANCE;
    }

    public void init(Context context, String processName, Object configure) {
        this.context = context == null ? null : context.getApplicationContext();
    }

    public void setOnPushMessageListener(PushMessageHandler handler) {
        this.pushHandler = handler;
    }

    public void setServiceCallback(ServiceCallback callback) {
        this.serviceCallback = callback;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setSDKVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public void setAccountInfo(long uin, String account) {
        this.uin = uin;
        this.account = account;
    }

    public void setForeground(boolean foreground) {
        this.foreground = foreground;
    }

    public void setLonglinkSvrAddr(String host, int[] ports) throws RemoteException {
        this.longLinkHost = host;
        this.longLinkPorts = ports;
    }

    public void setShortlinkSvrAddr(int port) throws RemoteException {
        this.shortLinkPort = port;
    }

    public void setBackupIPs(String host, String[] ips) throws RemoteException {
        backupIps.put(host, ips);
    }

    /** Opens a new long link (closing the one there is), identifies it and reads its frames. */
    public void longLinkConnect() {
        final String host = longLinkHost;
        final int[] ports = longLinkPorts;
        if (host == null || ports == null) {
            Log.w(TAG, "longLinkConnect(): no long link address");
            return;
        }
        disConnect();
        io.execute(() -> {
            List<String> addresses = new ArrayList<>();
            addresses.add(host);
            addresses.addAll(Arrays.asList(backupIps.getOrDefault(host, new String[0])));
            for (String address : addresses) {
                for (int port : ports) {
                    Socket s = new Socket();
                    try {
                        s.connect(new InetSocketAddress(address, port), 10000);
                    } catch (IOException e) {
                        close(s);
                        continue;
                    }
                    longLink = s;
                    identify();
                    readLongLink(s);
                    return;
                }
            }
            Log.w(TAG, "longLinkConnect(): no address of " + host + " answered");
        });
    }

    public void disConnect() {
        Socket s = longLink;
        longLink = null;
        if (s != null) {
            close(s);
        }
    }

    /**
     * Sends the task (over the long link while it is up, unless it is a short-link task) and ends
     * it with the answer: ectOK after a decoded response, ectEnDecode when it could not be read,
     * ectLocal when none came.
     */
    public int send(final AbstractTaskWrapper task) {
        if (task.getTaskId() < 0) {
            task.specTaskId(taskIds.getAndIncrement());
        }
        final byte[] body = task.req2buf();
        Consumer<byte[]> end = response -> worker.execute(() -> {
            int handle = response == null ? -1 : task.buf2resp(response);
            end(task, response == null ? StnLogic.ectLocal
                    : handle == StnLogic.RESP_FAIL_HANDLE_NORMAL ? StnLogic.ectOK : StnLogic.ectEnDecode, handle);
        });
        if (task.getChannel() != IM5ChanneType.SHORT_LINK && longLink != null) {
            sendOnLongLink(task.getOP(), body, end);
        } else {
            io.execute(() -> end.accept(shortLink(task.getOP(), task.getHost(), body, task.getTimeout())));
        }
        return task.getTaskId();
    }

    /** One request on a connection of its own to host and the short-link port; the answer, or null. */
    private byte[] shortLink(int cmdId, String host, byte[] body, int timeout) {
        try (Socket s = new Socket()) {
            s.connect(new InetSocketAddress(host, shortLinkPort), timeout);
            s.setSoTimeout(timeout);
            write(s, cmdId, 1, body);
            DataInputStream in = new DataInputStream(s.getInputStream());
            in.readInt();
            in.readInt();
            return readBody(in);
        } catch (IOException | RuntimeException e) {
            Log.w(TAG, "short link to " + host + ":" + shortLinkPort + " failed: " + e);
            return null;
        }
    }

    private void sendOnLongLink(int cmdId, byte[] body, Consumer<byte[]> answer) {
        int seq = seqs.getAndIncrement();
        pending.put(seq, answer);
        try {
            write(longLink, cmdId, seq, body);
        } catch (IOException | RuntimeException e) {
            if (pending.remove(seq) != null) {
                answer.accept(null);
            }
        }
    }

    /** Hands answers to what waits for them and pushes to the SDK until the link closes. */
    private void readLongLink(Socket s) {
        try {
            DataInputStream in = new DataInputStream(s.getInputStream());
            while (true) {
                int cmdId = in.readInt();
                int seq = in.readInt();
                byte[] body = readBody(in);
                Consumer<byte[]> answer = seq == 0 ? null : pending.remove(seq);
                PushMessageHandler handler = pushHandler;
                if (answer != null) {
                    answer.accept(body);
                } else if (seq == 0 && handler != null) {
                    handler.process(new PushMessage(cmdId, body));
                }
            }
        } catch (IOException e) {
            Log.i(TAG, "long link closed: " + e);
        } finally {
            if (longLink == s) {
                longLink = null;
            }
            close(s);
            for (Integer seq : pending.keySet()) {
                Consumer<byte[]> answer = pending.remove(seq);
                if (answer != null) {
                    answer.accept(null);
                }
            }
        }
    }

    /** A new long link is identified with the buffer the SDK supplies before it is used. */
    private void identify() {
        final ServiceCallback callback = serviceCallback;
        final IdentifyData data = new IdentifyData();
        if (callback == null || callback.getIdentifyBuffer(data) != 0 || data.getReqRespCmdID() == null
                || data.getReqRespCmdID().length == 0) {
            return;
        }
        final byte[] request = data.getIdentifyBuf();
        sendOnLongLink(data.getReqRespCmdID()[0], request, response -> worker.execute(() -> {
            if (response == null || !callback.onIdentifyResp(request, response)) {
                Log.w(TAG, "identify refused");
            }
        }));
    }

    private void end(AbstractTaskWrapper task, int errType, int errCode) {
        try {
            task.onTaskEnd(errType, errCode);
        } catch (RemoteException e) {
            Log.e(TAG, "onTaskEnd()", e);
        } catch (RuntimeException e) {
            Log.e(TAG, "onTaskEnd()", e);
        }
    }

    private static void write(Socket s, int cmdId, int seq, byte[] body) throws IOException {
        synchronized (s) {
            s.getOutputStream().write(ByteBuffer.allocate(12 + body.length).putInt(cmdId).putInt(seq)
                    .putInt(body.length).put(body).array());
        }
    }

    private static byte[] readBody(DataInputStream in) throws IOException {
        int length = in.readInt();
        if (length < 0) {
            return null;
        }
        byte[] body = new byte[length];
        in.readFully(body);
        return body;
    }

    private static void close(Socket s) {
        try {
            s.close();
        } catch (IOException ignored) {
        }
    }
}
