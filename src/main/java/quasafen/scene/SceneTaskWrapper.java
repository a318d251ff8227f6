/*
 * Transfer task for an order-status request. getTaskData encodes the order into protobuf bytes,
 * and sendData decodes the server's bytes into the response packet. reportStatus passes the final
 * status to the callback on a single-thread background scheduler. Request and callback are held
 * only weakly, so the caller must keep them alive; once either is collected or cleared, the
 * methods fall back to an empty payload, failure or silence.
 */
package quasafen.scene;

import android.os.RemoteException;

import androidx.annotation.NonNull;

import com.dorvinia.cylavik.quasafen.network.ITReqResp;
import com.dorvinia.cylavik.quasafen2.remote.AbstractTaskWrapper;
import com.dorvinia.cylavik.protocol.LZPayPtlbuf;

import app.pay.order.OrderInfo;
import app.pay.order.OrderStatusPacket;
import app.log.Logger;
import app.header.ProtocolHeaderBuilder;
import app.net.callback.ResponseCallback;
import app.quasafen.util.TimerUtil;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;

/**
 * QuasaFen 的收发任务
 */

public class SceneTaskWrapper extends AbstractTaskWrapper {

    public static final org.slf4j.Logger LOG = org.slf4j.LoggerFactory.getLogger(SceneTaskWrapper.class);

    /**
     * Cleared by reportStatus and by NetScene.cancel, after which each method takes its empty
     * branch.
     */
    public WeakReference<ITReqResp> requestRef;
    public WeakReference<ResponseCallback> callbackRef;

    public SceneTaskWrapper(@NonNull ITReqResp request, ResponseCallback callback) {
        this.requestRef = new WeakReference(request);
        this.callbackRef = new WeakReference(callback);
    }

    @Override
    public int sendData(int taskId, byte[] buffer, int offset, int length) throws RemoteException {
        int ret;
        ITReqResp request = this.requestRef.get();
        LOG.info("STW.buf2Resp: taskId={};cmdId={}, len={}", taskId, this.cmdId, buffer.length);
        if (request != null) {
            // The cast to OrderStatusPacket ties this wrapper to order-status requests.
            OrderStatusPacket response = ((OrderStatusPacket) request.getResponse());
            try {
                // The parsed message replaces the packet's response field.
                response.response = LZPayPtlbuf.ResponseAsOrderStatus.parseFrom(buffer);
                ret = 0;
            } catch (Exception e) {
                Logger.errorThrowable(e);
                ret = -1;
            }
        } else {
            ret = -99;
        }
        // A parse failure (-1) and a collected request (-99) both reach the caller as -1; success
        // returns 0.
        return ret < 0 ? -1 : 0;
    }

    @Override
    public void reportStatus(int taskId, int errType, int errCode) throws RemoteException {
        int netTaskId = taskId;
        // A taskId of -1, as passed by NetScene.cancel, is replaced by the "taskId" property,
        // which defaults to -1 if it is absent.
        if (netTaskId == -1) {
            netTaskId = this.getProperties().getInt("taskId", -1);
        }
        LOG.info("STW.onTaskEnd: taskId={};cmdId={}, errType={} errCode={}", netTaskId, this.cmdId, errType, errCode);
        ResponseCallback callback = this.callbackRef.get();
        final ITReqResp request = this.requestRef.get();
        if (callback != null) {
            final int status0 = errType;
            final int status1 = errCode;
            final int netTaskId0 = netTaskId;
            // The callback runs later on the single scheduler with an empty message and the
            // request, which may be null if it was already collected.
            TimerUtil.scheduleTask(Schedulers.single(), () -> callback.onResponse(netTaskId0, status0, status1, "", request));
        }
        // Clearing the references means a second report reaches no callback.
        this.requestRef.clear();
        this.callbackRef.clear();
    }

    @Override
    public byte[] getTaskData(int taskId) throws RemoteException {
        byte[] data;
        ITReqResp reqresp = this.requestRef.get();
        if (reqresp != null) {
            OrderInfo orderInfo = ((OrderInfo) reqresp.getRequest());
            // The order id goes into the timestamp field, and a fresh protocol header is built for
            // each call.
            data = LZPayPtlbuf.RequestAsOrderStatus.newBuilder().setOrderNumber(orderInfo.orderNumber).setTimestamp(orderInfo.orderId).setHead(ProtocolHeaderBuilder.buildHead()).build().toByteArray();
        } else {
            // If the request has been collected, the task sends an empty payload.
            data = AbstractTaskWrapper.EMPTY_BYTES;
        }
        LOG.info("STW.req2Buf: taskId={};cmdId={}, len={}", taskId, this.cmdId, data.length);
        return data;
    }

}
