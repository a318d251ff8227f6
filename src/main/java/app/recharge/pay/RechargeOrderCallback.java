/*
 * Dispatcher action for order status checks issued through RechargeOrderHandler: a non-empty pay
 * token sends the query to RechargeApi with order number and tpType; otherwise the callback gets
 * result 3 immediately.
 */
package app.recharge.pay;

import d.b.c.a.pay.ActionDispatcher.Action;
import app.pay.request.RechargeApi;
import pay.query.OrderQueryCallback;
import pay.query.PayQueryClient;

public final class RechargeOrderCallback implements Action {
    public final PayQueryClient.QueryCallback callback;
    public final String orderNo;
    public final String tpType;

    public RechargeOrderCallback(PayQueryClient.QueryCallback callback, String orderNo, String tpType) {
        this.callback = callback;
        this.orderNo = orderNo;
        this.tpType = tpType;
    }

    @Override
    public final void execute(String payToken) {
        // This branch requires the callback to be an OrderQueryCallback; the cast throws
        // otherwise.
        if ((payToken == null || payToken.isEmpty())) {
            ((OrderQueryCallback) callback).onQueryResult(3);
        } else {
            RechargeApi.INSTANCE.queryOrderStatus(payToken, orderNo, tpType, callback);
        }
    }

}
