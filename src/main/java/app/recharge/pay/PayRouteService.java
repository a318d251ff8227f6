/*
 * Router service for the "/recharge/pay" path that starts a payment from a scene name and a
 * parameter map. For scene "pay" with a productId it installs TokenLoader as the dispatcher's
 * token getter and RechargeOrderHandler as the order query client, then dispatches a
 * ChannelPayCallback. The token field holds the last token TokenLoader received.
 */
package app.recharge.pay;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.velmero.common.router.service.RechargeOperationService;
import app.recharge.AppConfig;
import d.b.c.a.pay.ActionDispatcher;
import pay.query.OrderQuery;

import java.util.HashMap;
import java.util.Objects;

@Route(path = "/recharge/pay")
public final class PayRouteService implements RechargeOperationService {

    public String token;
    @Override
    public void init(Context context) {
    }

    @Override
    public void reportRechargeOperation(String scene, HashMap<String, String> paramMap) {
        // reading the instance runs the pay setup in AppConfig's static block
        AppConfig config = AppConfig.INSTANCE;
        // Objects.equals accepts a null scene; any other scene, or a missing productId, does
        // nothing.
        if (Objects.equals(scene, "pay")) {
            String productId = paramMap.get("productId");
            if (productId != null) {
                // Both globals are replaced on every pay call, so whichever component set them
                // last is the one used.
                ActionDispatcher.instance.getter = new TokenLoader(this);
                OrderQuery.queryClient = RechargeOrderHandler.INSTANCE;
                ActionDispatcher.instance.dispatch(new ChannelPayCallback(this, productId));
            }

        }
    }
}
