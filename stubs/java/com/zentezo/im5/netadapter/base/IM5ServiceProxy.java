/*
 * Stand-in for the relocated IM5 network adapter's service proxy (outside code). It keeps the
 * addresses and account the SDK sets, opens the long link and sends tasks through the
 * IM5Transport set with setTransport (the seam to the server), identifies a new long link through
 * the SDK's ServiceCallback and hands the server's pushes to the SDK's PushMessageHandler.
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

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public class IM5ServiceProxy implements IM5Transport.Listener {

    private static final String TAG = "im5.IM5ServiceProxy";
    private static final IM5ServiceProxy INSTANCE = new IM5ServiceProxy();

    private final ExecutorService worker = Executors.newSingleThreadExecutor(r -> new Thread(r, "IM5ServiceProxy"));
    private final AtomicInteger taskIds = new AtomicInteger(1);
    private final Map<String, String[]> backupIps = new ConcurrentHashMap<>();

    private Context context;
    private volatile IM5Transport transport;
    private volatile PushMessageHandler pushHandler;
    private volatile ServiceCallback serviceCallback;
    private String appKey;
    private String sdkVersion;
    private long uin;
    private String account;
    private boolean foreground = true;
    private String longLinkHost;
    private int[] longLinkPorts;
    private int shortLinkPort;
    private volatile boolean longLinkConnected;

    public static IM5ServiceProxy instance() {
        return INSTANCE;
    }

    public void init(Context context, String processName, Object configure) {
        this.context = context == null ? null : context.getApplicationContext();
    }

    /** The seam: every request and long-link action goes through this transport. */
    public void setTransport(IM5Transport transport) {
        IM5Transport old = this.transport;
        if (old != null) {
            old.setListener(null);
        }
        this.transport = transport;
        if (transport != null) {
            transport.setListener(this);
        }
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

    public void longLinkConnect() {
        IM5Transport t = transport;
        if (t == null) {
            Log.w(TAG, "longLinkConnect(): no transport");
            return;
        }
        if (longLinkHost == null) {
            Log.w(TAG, "longLinkConnect(): no long link address");
            return;
        }
        t.connectLongLink(longLinkHost, longLinkPorts, backupIps.get(longLinkHost));
    }

    public void disConnect() {
        longLinkConnected = false;
        IM5Transport t = transport;
        if (t != null) {
            t.disconnect();
        }
    }

    /**
     * Sends the task and ends it with the transport's answer: ectOK after a decoded response,
     * ectEnDecode when it could not be read, the transport's error otherwise, ectLocal without a
     * transport.
     */
    public int send(final AbstractTaskWrapper task) {
        if (task.getTaskId() < 0) {
            task.specTaskId(taskIds.getAndIncrement());
        }
        final IM5Transport t = transport;
        if (t == null) {
            worker.execute(() -> end(task, StnLogic.ectLocal, -1));
            return task.getTaskId();
        }
        byte[] body = task.req2buf();
        t.send(task.getOP(), task.getChannel(), task.getHost(), shortLinkPort, body, task.getTimeout(),
                new IM5Transport.ResponseCallback() {
                    @Override
                    public void onResponse(byte[] response) {
                        worker.execute(() -> {
                            int handle = task.buf2resp(response);
                            if (handle == StnLogic.RESP_FAIL_HANDLE_NORMAL) {
                                end(task, StnLogic.ectOK, 0);
                            } else {
                                end(task, StnLogic.ectEnDecode, handle);
                            }
                        });
                    }

                    @Override
                    public void onError(int errType, int errCode, String desc) {
                        worker.execute(() -> end(task, errType, errCode));
                    }
                });
        return task.getTaskId();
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

    @Override
    public void onPush(int cmdId, byte[] body) {
        PushMessageHandler handler = pushHandler;
        if (handler != null) {
            handler.process(new PushMessage(cmdId, body));
        }
    }

    /** A new long link is identified with the buffer the SDK supplies before it is used. */
    @Override
    public void onLongLinkStatus(boolean connected) {
        longLinkConnected = connected;
        final ServiceCallback callback = serviceCallback;
        final IM5Transport t = transport;
        if (!connected || callback == null || t == null) {
            return;
        }
        final IdentifyData data = new IdentifyData();
        if (callback.getIdentifyBuffer(data) != 0 || data.getReqRespCmdID() == null
                || data.getReqRespCmdID().length == 0) {
            return;
        }
        final byte[] request = data.getIdentifyBuf();
        t.send(data.getReqRespCmdID()[0], IM5ChanneType.LONG_LINK, longLinkHost, 0, request, 30000,
                new IM5Transport.ResponseCallback() {
                    @Override
                    public void onResponse(byte[] response) {
                        worker.execute(() -> {
                            if (!callback.onIdentifyResp(request, response)) {
                                Log.w(TAG, "identify refused");
                            }
                        });
                    }

                    @Override
                    public void onError(int errType, int errCode, String desc) {
                        Log.w(TAG, "identify failed: " + errType + "/" + errCode + " " + desc);
                    }
                });
    }
}
