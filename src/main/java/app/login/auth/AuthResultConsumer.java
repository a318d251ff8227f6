/*
 * Handles the auth response: on code 0 it stores the returned auth info, stamped with the gender
 * held by the presenter, and closes the screen; any other code shows a network-error toast.
 */
package app.login.auth;

import android.app.Activity;

import com.velmero.common.login.AuthInfo;
import com.velmero.common.login.LoginManger;
import com.velmero.login.R;
import com.velmero.login.auth.AuthPresenter;

import app.event.ApiResult;
import app.util.AppContext;
import app.text.AppUtils2;
import lib.ui.widget.dialog.loading.LoadingDialog;
import io.reactivex.functions.Consumer;

public final class AuthResultConsumer<T> implements Consumer {

    public final AuthPresenter presenter;

    @Override
    public void accept(Object t) {
        ApiResult it = (ApiResult) t;
        // The loading indicator is hidden on every response, success or failure.
        LoadingDialog.hideLoading();
        if (it.code == 0) {
            AuthInfo info = (AuthInfo) it.data;
            // A null payload still counts as success: nothing is saved, but the activity is still
            // finished.
            if (info != null) {
                info.setGender(this.presenter.getGender());
                LoginManger.instance.saveAuthInfo(info);
            }

            // The view may have no activity, for example once detached, so the result is
            // null-checked.
            Activity activity = this.presenter.getView().activity();
            if (activity != null) {
                activity.finish();
            }
        } else {
            AppUtils2.showToast(AppContext.context, R.string.network_error, 1, 17, 0, 0);
        }
    }

    public AuthResultConsumer(AuthPresenter presenter) {
        this.presenter = presenter;
    }
}
