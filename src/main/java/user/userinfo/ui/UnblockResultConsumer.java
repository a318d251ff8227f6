/*
 * Handles the unblock request result. After the loading dialog is hidden, a zero code clears the
 * block flag on the presenter's relation info; any other code shows a network error toast.
 */
package user.userinfo.ui;

import app.util.AppContext;
import app.text.AppUtils2;
import app.event.ApiResult;

import com.velmero.user.R;
import com.velmero.user.userinfo.UserInfoPresenter;

import io.reactivex.functions.Consumer;
import lib.ui.widget.dialog.loading.LoadingDialog;

public final class UnblockResultConsumer<T> implements Consumer {

    public final UserInfoPresenter presenter;

    public UnblockResultConsumer(UserInfoPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void accept(Object t) {
        ApiResult result = (ApiResult) t;

        // Hidden before branching, so both outcomes close it.
        LoadingDialog.hideLoading();

        // Only zero counts as success here, whereas the follow handlers defer to the presenter's
        // checkResultCode.
        if (result.code == 0) {
            // 解除屏蔽成功
            presenter.getRelationInfo().setBlock(false);
        } else {
            // 17: Gravity.CENTER
            AppUtils2.showToast(AppContext.context, R.string.network_error, 0, 17, 0, 0);
        }
    }
}
