/*
 * Dispatcher action that runs once a token is supplied: with a token it asks RechargeApi for the
 * pay channels of type "app", shows them through the presenter's view, and turns the user's
 * channel choice into a MyCoinsPayCallback for this loader's good. A null or empty token, or a
 * failed channel query, shows the recharge-failure toast instead.
 */
package app.recharge.pay;

import android.app.Activity;

import app.text.AppUtils2;
import app.util.AppContext;
import d.b.c.a.pay.ActionDispatcher.Action;
import d.b.c.a.pay.ActionDispatcher;
import app.pay.request.RechargeApi.PayChannelCallback;
import app.pay.request.RechargeApi;
import com.velmero.recharge.R;
import com.velmero.recharge.data.entity.RechargeGood;
import com.velmero.recharge.recharge.MyCoinsActivity;
import com.velmero.recharge.recharge.MyCoinsPresenter;
import com.dorvinia.lizhi.jalvalia.bean.PayChannel;

import java.util.List;

public final class PayChannelLoader implements Action {

    public final MyCoinsPresenter presenter;
    public final Activity activity;
    public final RechargeGood good;

    public PayChannelLoader(MyCoinsPresenter presenter, Activity activity, RechargeGood good) {
        this.presenter = presenter;
        this.activity = activity;
        this.good = good;
    }

    @Override
    public final void execute(String token) {
        // A token provider such as TokenFetcher passes an empty string when the server returned no
        // token, so that case ends here as a failure.
        if ((token == null || token.isEmpty())) {
            AppUtils2.showToast(AppContext.context, R.string.label_recharge_fail_hint, 0, 17, 0, 0);
        } else {
            // Adding the query's disposable to the presenter's set lets the presenter cancel it
            // together with its other requests.
            presenter.getDisposables().add(RechargeApi.INSTANCE.queryPayChannels(
                token,
                "app",
                new PayChannelCallback() {
                    @Override
                    public void onFailed(String msg) {
                        AppUtils2.showToast(AppContext.context, R.string.label_recharge_fail_hint, 0, 17, 0, 0);
                    }

                    @Override
                    public void onSuccess3(List<PayChannel> data) {
                        // A null channel list shows nothing and no toast.
                        if (data != null) {
                            presenter.getView().showPayChannels(data, new MyCoinsActivity.PaySelectListener() {
                                @Override
                                public void onPayChannelSelected(PayChannel channel) {
                                    // The payment is not started directly but goes back through
                                    // the dispatcher as a new action, carrying the good's id
                                    // captured by this loader.
                                    ActionDispatcher.instance.dispatch(new MyCoinsPayCallback(presenter, activity, channel, good.getId(), false));
                                }
                            });
                        }
                    }
                }

            ));
        }
    }
}
