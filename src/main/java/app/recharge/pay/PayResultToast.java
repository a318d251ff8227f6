package app.recharge.pay;

import app.text.AppUtils2;
import app.util.AppContext;
import com.velmero.recharge.R;
import pay.query.PayResultListener;
import lib.ui.widget.dialog.loading.LoadingDialog;

/**
 * Hides the loading indicator and shows a toast, like PayResultHandler with skipRefresh set, but never
 * reloads balance or goods.
 */
public final class PayResultToast implements PayResultListener {
    @Override
    public void onPaySuccess(long orderId) {
        LoadingDialog.hideLoading();
        AppUtils2.showToast(AppContext.context, R.string.label_recharge_success_hint, 0, 17, 0, 0);
    }

    @Override
    public void onPayFailed(long orderId, int status) {
        LoadingDialog.hideLoading();
        AppUtils2.showToastText(AppContext.context, "支付失败", 0, 17, 0, 0);
    }
}
