package quasafen.scene;

import com.google.protobuf.GeneratedMessageLite;
import com.dorvinia.cylavik.quasafen.network.ITBaseClientPacket;
import com.dorvinia.cylavik.quasafen.network.ITBaseServerPacket;
import com.dorvinia.cylavik.quasafen.network.ITReqResp;

import app.pay.order.OrderRequestData;

@Deprecated()
public abstract class NetSceneReqResp<T extends GeneratedMessageLite> implements ITReqResp {

    @Override
    public ITBaseClientPacket getRequest() {
        // Both getters cast this to OrderRequestData, so any other subclass throws
        // ClassCastException when its packets are requested.
        return ((OrderRequestData) this).orderInfo;
    }

    @Override
    public ITBaseServerPacket getResponse() {
        return ((OrderRequestData) this).statusPacket;
    }

}
