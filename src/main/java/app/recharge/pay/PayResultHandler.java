/*
 * Receives a payment's outcome for the coins screen. Both outcomes hide the loading dialog and
 * then toast the result; success also reloads balance and goods through the presenter unless
 * skipRefresh is set.
 */
package app.recharge.pay;

import android.app.Activity;

import app.text.AppUtils2;
import app.util.AppContext;
import com.velmero.recharge.R;
import com.velmero.recharge.recharge.MyCoinsPresenter;
import com.dorvinia.lizhi.jalvalia.bean.PreventOrder;
import pay.query.PayResultListener;
import lib.ui.widget.dialog.loading.LoadingDialog;

public final class PayResultHandler implements PayResultListener {
    public final MyCoinsPresenter presenter;
    public final boolean skipRefresh;

    public PayResultHandler(
        MyCoinsPresenter presenter,
        Activity activity,
        PreventOrder preventOrder,
        boolean skipRefresh) {
        this.presenter = presenter;
        this.skipRefresh = skipRefresh;
    }

    /**
     * The loading indicator is hidden on every outcome, before the toast.
     */
    @Override
    public void onPaySuccess(long orderId) {
        LoadingDialog.hideLoading();
        AppUtils2.showToast(AppContext.context, R.string.label_recharge_success_hint, 0, 17, 0, 0);
        // With skipRefresh false a success starts two presenter loads, balance first and then
        // goods; the failure path never reloads.
        if (!skipRefresh) {
            presenter.loadBalance();
            presenter.loadRechargeGoods();
        }
    }

    @Override
    public void onPayFailed(long orderId, int status) {
        LoadingDialog.hideLoading();
        AppUtils2.showToastText(AppContext.context, "支付失败", 0, 17, 0, 0);
    }
}
