/*
 * Request packet carrying an order's numeric id and its order number.
 */
package app.pay.order;

import quasafen.packet.RequestPacket;

public class OrderInfo extends RequestPacket {
    public long orderId;

    public String orderNumber;
}
