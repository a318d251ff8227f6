package app.login.auth;

import android.app.Activity;

import com.velmero.common.login.AuthInfo;
import com.velmero.common.login.LoginManger;
import com.velmero.login.R;
import com.velmero.login.auth.AuthPresenter;

import app.event.ApiResult;
import app.util.AppContext;
import app.text.AppUtils2;
import lib.core.ext.data.cache.CacheUtils;

public final class AuthResultConsumer<T> implements v.a.l.c {

    public final AuthPresenter presenter;

    @Override
    public void accept(Object t) {
        ApiResult it = (ApiResult) t;
        // The cache is reset on every response, success or failure.
        CacheUtils.reset();
        // Code 0 is success. A null payload skips saving but still finishes the activity.
        if (it.code == 0) {
            AuthInfo info = (AuthInfo) it.data;
            if (info != null) {
                // Gender held by the presenter replaces the server value before saving.
                info.setGender(this.presenter.gender);
                LoginManger.instance.saveAuthInfo(info);
            }

            Activity activity = this.presenter.view.activity();
            if (activity != null) {
                activity.finish();
            }
        } else {
            // Any nonzero code shows the same network-error toast.
            AppUtils2.showToast(AppContext.context, R.string.network_error, 1, 17, 0, 0);
        }
    }

    public AuthResultConsumer(AuthPresenter presenter) {
        this.presenter = presenter;
    }
}
