/*
 * Fetches the red bean balance and decides what a withdraw tap leads to, reporting both back
 * through MyRedBeanView on the main thread. loadBalance stores the balance in integral, and
 * withdraw later reads it. withdraw fetches the current user: an unverified name gets the verify
 * dialog, and otherwise the stored balance picks between the WeChat and insufficient dialogs. All
 * subscriptions go into one CompositeDisposable that release clears.
 */
package com.velmero.recharge.redbean

import com.velmero.common.entity.User
import com.velmero.common.http.HttpClient
import com.velmero.recharge.R
import com.velmero.recharge.data.entity.AccountBalance
import app.event.ApiResult
import app.server.ServerHosts
import app.text.AppUtils2
import app.util.AppContext
import recharge.redbean.MyRedBeanView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.internal.functions.Functions
import okhttp3.Request

class MyRedBeanPresenter(private val view: MyRedBeanView) : MyRedBeanContract.Presenter {

    private val disposables = CompositeDisposable()
    /**
     * Last balance from loadBalance, shared with withdraw; it stays 0 until a response with data
     * arrives, so an early withdraw tap always takes the insufficient path.
     */
    private var integral = 0

    override fun start() {

    }

    override fun loadBalance() {
        disposables.add(
            HttpClient.request(
                Request.Builder()
                    .url("${ServerHosts.tradeHost}/account/info?type=2")
                    .get()
                    .build(),
                AccountBalance::class.java
            )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    val data = (it as ApiResult<AccountBalance>).data
                    // A null body or a null integral is skipped entirely, leaving both the field
                    // and the screen unchanged.
                    data?.integral?.toInt()?.let { integral ->
                        this.integral = integral
                        view.showMyRedBean(integral.toString())
                    }
                }, Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION, Functions.emptyConsumer()
                )
        )
    }

    override fun withdraw() {
        disposables.add(
            HttpClient.request(
                Request.Builder()
                    .url("${ServerHosts.userHost}/user/getSelfUserInfo")
                    .get()
                    .build(),
                User::class.java
            )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    val result = (it as ApiResult<User>)
                    // A non-zero code shows a network error toast, but the checks below still run
                    // whenever data is present.
                    if (result.code != 0) AppUtils2.showToast(
                        AppContext.context,
                        R.string.network_error,
                        0,
                        17,
                        0,
                        0
                    )
                    val user = result.data
                    user?.let {
                        // A nameVerifyStatus of 0 routes to verification before the balance is
                        // even checked.
                        if (it.nameVerifyStatus == 0) {
                            view.showVerifyDialog()
                        } else {
                            // The threshold is in raw units, so 1000 matches a displayed value of
                            // 10.
                            if (integral >= 1000) {
                                view.showOpenWeChatDialog()
                            } else {
                                view.showRedBeanInsufficientDialog()
                            }
                        }
                    }
                }, Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION, Functions.emptyConsumer()
                )
        )
    }

    override fun release() {
        // clear disposes every pending request and leaves the container usable for later adds.
        disposables.clear()
    }

}
