/*
 * Dispatcher action that checks an order's status once a token is supplied: with a token it
 * forwards order number, tpType and callback to RechargeApi; without one it reports result 3 at
 * once.
 */
package app.recharge.pay;

import d.b.c.a.pay.ActionDispatcher.Action;
import app.pay.request.RechargeApi;
import pay.query.OrderQueryCallback;
import pay.query.PayQueryClient;

public final class PayOrderCallback implements Action {
    public final PayQueryClient.QueryCallback callback;
    public final String orderNo;
    public final String tpType;

    public PayOrderCallback(PayQueryClient.QueryCallback callback, String orderNo, String tpType) {
        this.callback = callback;
        this.orderNo = orderNo;
        this.tpType = tpType;
    }

    @Override
    public final void execute(String token) {
        // This branch casts the callback to OrderQueryCallback, so any other QueryCallback type
        // would throw ClassCastException here.
        if ((token == null || token.isEmpty())) {
            ((OrderQueryCallback) callback).onQueryResult(3);
        } else {
            RechargeApi.INSTANCE.queryOrderStatus(token, orderNo, tpType, callback);
        }
    }
}
