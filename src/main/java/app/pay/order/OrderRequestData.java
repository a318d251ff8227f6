/*
 * Pairs an order request packet with its status response packet under one command id.
 */
package app.pay.order;

import quasafen.scene.NetSceneReqResp;

public class OrderRequestData extends NetSceneReqResp {

    public static final int COMM_CMD = 0x111;

    public OrderInfo orderInfo = new OrderInfo();
    public OrderStatusPacket statusPacket = new OrderStatusPacket();
}
