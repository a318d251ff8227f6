/*
 * Order query client that PayRouteService installs as OrderQuery.queryClient; each query is
 * wrapped in a RechargeOrderCallback and dispatched so it runs with a token.
 */
package app.recharge.pay;

import d.b.c.a.pay.ActionDispatcher;
import pay.query.PayQueryClient;

public final class RechargeOrderHandler implements PayQueryClient {
    public static final RechargeOrderHandler INSTANCE = new RechargeOrderHandler();

    @Override
    public final void query(String orderNo, String tpType, QueryCallback callback) {
        ActionDispatcher.instance.dispatch(new RechargeOrderCallback(callback, orderNo, tpType));
    }
}
