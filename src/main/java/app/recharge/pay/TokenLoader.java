/*
 * Token provider used by PayRouteService: it requests /recharge/token from the trade host with the
 * service's cached token, saves a non-empty returned token in owner.token and runs the pending
 * action with it on the Android main thread.
 */
package app.recharge.pay;

import com.velmero.common.http.HttpClient;
import com.velmero.recharge.data.entity.RechargeToken;
import app.event.ApiResult;
import app.server.ServerHosts;
import d.b.c.a.pay.ActionDispatcher.Action;
import d.b.c.a.pay.ActionDispatcher.ActionProvider;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.internal.functions.Functions;
import okhttp3.Request;

public final class TokenLoader implements ActionProvider {

    public final PayRouteService owner;

    public TokenLoader(PayRouteService owner) {
        this.owner = owner;
    }

    @Override
    public final void provide(Action action) {
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(ServerHosts.tradeHost +
            "/recharge/token?token=" + ((owner.token != null) ?
                (owner.token) : ""));
        requestBuilder.get();
        // The returned Disposable is not kept, so the request runs to its end on its own.
        HttpClient.request(requestBuilder.build(), RechargeToken.class)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
            response -> {
                RechargeToken rechargeToken = (RechargeToken) ((ApiResult) response).data;
                // A null payload, or a request error, ends without running the action.
                if (rechargeToken != null) {
                    String token = rechargeToken.getToken();
                    // An empty or missing token reaches the action as "" and leaves owner.token
                    // unchanged.
                    if (token == null || token.isEmpty()) {
                        action.execute("");
                    } else {
                        owner.token = rechargeToken.getToken();
                        action.execute(owner.token);
                    }
                }
            },
            Functions.ON_ERROR_MISSING,
            Functions.EMPTY_ACTION,
            Functions.emptyConsumer()
        );
    }
}
