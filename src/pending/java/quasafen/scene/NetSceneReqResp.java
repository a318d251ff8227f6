package quasafen.scene;

import com.google.protobuf.GeneratedMessageLite;
import com.dorvinia.cylavik.quasafen.network.ITBaseClientPacket;
import com.dorvinia.cylavik.quasafen.network.ITBaseServerPacket;
import com.dorvinia.cylavik.quasafen.network.ITReqResp;

import app.pay.order.status.net.query.OrderStatusReqResp;

@Deprecated()
public abstract class NetSceneReqResp<T extends GeneratedMessageLite> implements ITReqResp {

    @Override
    public ITBaseClientPacket getRequest() {
        // Both getters cast this to OrderStatusReqResp, so any other subclass throws
        // ClassCastException when its packets are requested.
        return ((OrderStatusReqResp) this).request;
    }

    @Override
    public ITBaseServerPacket getResponse() {
        return ((OrderStatusReqResp) this).response;
    }

}
