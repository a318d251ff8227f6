/*
 * Token provider for the coins screen: it GETs /recharge/token on the trade host, sending the
 * presenter's cached value, stores a returned token back on the presenter and runs the waiting
 * action with it. The response is handled on the Android main thread, and the subscription is
 * added to the presenter's disposables.
 */
package app.recharge.pay;

import com.velmero.common.http.HttpClient;
import com.velmero.recharge.data.entity.RechargeToken;
import com.velmero.recharge.recharge.MyCoinsPresenter;
import app.event.ApiResult;
import app.server.ServerHosts;
import d.b.c.a.pay.ActionDispatcher.Action;
import d.b.c.a.pay.ActionDispatcher.ActionProvider;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.internal.functions.Functions;
import okhttp3.Request;

public final class TokenFetcher implements ActionProvider {
    public final MyCoinsPresenter presenter;

    public TokenFetcher(MyCoinsPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void provide(Action action) {
        Request.Builder requestBuilder = new Request.Builder();
        // The value from getBalanceText serves as the previous token and is appended without
        // encoding; null gives a URL ending in "/recharge/token?token=".
        requestBuilder.url(ServerHosts.tradeHost +
            "/recharge/token?token=" + ((presenter.getBalanceText() != null) ?
            (presenter.getBalanceText()) : ""));
        requestBuilder.get();
        // A failed request has only RxJava's missing-error default, so the action is never run on
        // error.
        presenter.getDisposables().add(
            HttpClient.request(requestBuilder.build(), RechargeToken.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    response -> {
                        RechargeToken rechargeToken = (RechargeToken) ((ApiResult) response).data;
                        // A null data payload ends here without running the action.
                        if (rechargeToken != null) {
                            String token = rechargeToken.getToken();
                            // An empty or missing token reaches the action as "" so it can report
                            // failure, and the cached value stays as it was.
                            if (token == null || token.isEmpty()) {
                                action.execute("");
                            } else {
                                presenter.setBalanceText(rechargeToken.getToken());
                                // The action receives the value just stored on the presenter, so
                                // later token requests send it back.
                                action.execute(presenter.getBalanceText());
                            }
                        }
                    },
                    Functions.ON_ERROR_MISSING,
                    Functions.EMPTY_ACTION,
                    Functions.emptyConsumer()
                )
        );
    }
}
