package com.velmero.user.userinfo.edit

import android.view.Gravity
import android.widget.Toast
import app.event.ApiResult
import app.server.ServerConfig2
import app.text.AppUtils2
import app.user.UserManager
import app.user.UserManager.UserInfoFetcher
import app.util.AppContext
import com.velmero.common.entity.User
import com.velmero.common.http.HttpClient
import lib.ui.widget.dialog.loading.LoadingDialog
import com.velmero.user.R
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import okhttp3.Request

/**
 * Holds every subscription started here and by the picker callbacks, which add theirs to this
 * presenter's disposables. Clearing it disposes any pending request.
 */
class EditInformationPresenter(val view: EditInformationView) : EditInformationContract.Presenter {
    val disposables = CompositeDisposable()

    override fun start() {
        // "refresh" = "1" reloads the user from the server instead of the cached user
        if (view.activity()?.intent?.getStringExtra("refresh") == "1") {
            // The loading indicator is shown only when the activity is still attached. The hide
            // call further down runs either way.
            view.activity()?.apply {
                LoadingDialog.showLoading(this)
            }
            disposables.add(HttpClient.request(Request.Builder()
                    .url("${ServerConfig2.userHost}/user/getSelfUserInfo")
                    .get()
                    .build(), User::class.java)
                    .flatMap(UserInfoFetcher)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(fun(user: User?) {
                        // Hide the indicator before the null check so it closes even when no user
                        // is returned.
                        LoadingDialog.hideLoading()
                        user?.apply {
                            view.showUserInfo(this)
                        }
                    }))
        } else {
            // The cached path shows no loading indicator.
            disposables.add(UserManager.user.subscribe(fun(user: User) {
                view.showUserInfo(user)
            }))
        }
    }

    companion object {
        @JvmStatic
        fun handleUpdateResult(presenter: EditInformationPresenter, result: ApiResult<*>): Boolean {
            // Hides the indicator for every result. Shows the failure toast only for a nonzero
            // code. Returns true only when the code is 0.
            LoadingDialog.hideLoading()
            if (result.code != 0) {
                AppUtils2.showToast(AppContext.context, R.string.update_fail, Toast.LENGTH_SHORT, Gravity.CENTER, 0, 0)
            }
            return result.code == 0
        }
    }
}
