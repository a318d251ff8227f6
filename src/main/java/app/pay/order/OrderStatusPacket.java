/*
 * Server packet whose single field holds the order-status response that OrderStatusScene reads.
 */
package app.pay.order;

import com.dorvinia.cylavik.quasafen.network.ITBaseServerPacket;
import com.dorvinia.cylavik.protocol.LZPayPtlbuf;

public class OrderStatusPacket extends ITBaseServerPacket {

    public LZPayPtlbuf.ResponseAsOrderStatus response;

}
