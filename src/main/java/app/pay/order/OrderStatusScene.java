/*
 * Network scene that asks for one order's status and hands the resulting status code to an
 * order-query callback. onResponse reads the status from the response packet, falling back to -1
 * on any error, and forwards it through the TcpOrderQuery held in callback2 to that query's own
 * callback.
 */
package app.pay.order;

import app.net.callback.ResponseCallback;
import quasafen.scene.NetScene;
import quasafen.scene.QuasaFenSceneQueue;
import app.util.DeviceUtils;
import pay.query.OrderQueryCallback;
import pay.query.PayQueryClient;
import pay.query.TcpOrderQuery;

import com.dorvinia.cylavik.quasafen.network.ITReqResp;

public class OrderStatusScene extends NetScene implements ResponseCallback {

    /**
     * Holds the request and response packets; its command constant is what getCmdId reports.
     */
    public OrderRequestData payload = new OrderRequestData();

    public String orderNo;
    public long userId;
    public OrderStatusCallback callback2;
    /** The queue that dispatched this scene. */
    public QuasaFenSceneQueue sceneQueue;

    /** Marks the dispatch: the scene's time is counted from here. */
    public void onDispatch() {
        startTime = DeviceUtils.getElapsedRealtime();
    }


    @Override
    public int getCmdId() {
        return payload.COMM_CMD;
    }

    public OrderStatusScene(String orderNo, long userId) {
        this.orderNo = orderNo;
        this.userId = userId;
    }

    @Override
    public void onResponse(int cmdId, int errType, int errCode, String errMsg, ITReqResp resp) {
        OrderStatusPacket packet = null;
        // -1 when the request failed or the response carries no status
        int status = -1;
        // A status is read only when errType is 0 and a response object exists, and that response
        // is cast to OrderStatusPacket.
        if (errType == 0) {
            if (resp != null) {
                packet = (OrderStatusPacket) resp.getResponse();
                if (packet.response != null) {
                    status = packet.response.status;
                }
            }
        }
        // With no callback2, or no inner query callback, the status is dropped.
        if (callback2 != null) {
            PayQueryClient.QueryCallback listener = ((TcpOrderQuery) callback2).callback;
            if (listener != null) {
                ((OrderQueryCallback) listener).onQueryResult(status);
            }
        }
    }

    public interface OrderStatusCallback {
    }
}
