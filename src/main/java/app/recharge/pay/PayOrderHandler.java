/*
 * Order query client that defers each query: it wraps the arguments in a PayOrderCallback and
 * hands it to the shared dispatcher, which runs it with a token.
 */
package app.recharge.pay;

import d.b.c.a.pay.ActionDispatcher;
import pay.query.PayQueryClient;

public final class PayOrderHandler implements PayQueryClient {
    public static final PayOrderHandler INSTANCE = new PayOrderHandler();

    @Override
    public final void query(String orderNo, String tpType, QueryCallback callback) {
        ActionDispatcher.instance.dispatch(new PayOrderCallback(callback, orderNo, tpType));
    }
}
