/*
 * An ActionDispatcher action that takes a token and uses it to load the available payment channels
 * into the presenter's view. An empty token shows a fixed error without any request. Otherwise the
 * channels are queried with the source "app": success shows the list, and failure shows the empty
 * view plus an error toast.
 */
package jalvalia.recharge.ui;

import android.text.TextUtils;

import app.log.Logger;
import d.b.c.a.pay.ActionDispatcher;
import app.pay.request.RechargeApi;
import com.dorvinia.lizhi.jalvalia.bean.PayChannel;

import java.util.List;
import io.reactivex.disposables.Disposable;

public final class GoodsQueryStarter implements ActionDispatcher.Action {
    public final RechargePresenter presenter;

    public GoodsQueryStarter(RechargePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void execute(String result) {
        // Both a null and an empty token take this branch.
        if (TextUtils.isEmpty(result)) {
            RechargePresenter.showPayError(presenter, "token 为空");
        } else {
            Disposable task = RechargeApi.INSTANCE.queryPayChannels(
                    result, "app", new RechargeApi.PayChannelCallback() {
                        @Override
                        public void onSuccess3(List<PayChannel> callback) {
                            // The progress dialog is dismissed before the channel list is shown.
                            presenter.view.dissProgressDialog();
                            presenter.view.showPaymentList(callback);
                        }

                        @Override
                        public void onFailed(String error) {
                            // On failure the empty view is shown before the toast; an empty error
                            // string makes the toast fall back to the generic failure text.
                            presenter.view.showEmptyView();
                            presenter.view.dissProgressDialog();
                            Logger.tag("Jalvalia-Rechage").info("onQueryGoodsFail");
                            RechargePresenter.showPayError(presenter, error);
                        }
                    }
            );
            // The request's disposable is collected in the presenter's requestManager together
            // with the presenter's other requests.
            presenter.requestManager.add(task);
        }
    }
}
