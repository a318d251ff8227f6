/*
 * Fetches the combined user info from the user host and hands it to the view on the main thread.
 * On each non-null result it also sends the user's id, nickname and portrait to the IM service and
 * stores `myBlock`, which `getBlockCount` returns. Every request's disposable goes into one
 * `CompositeDisposable`, and `unsubscribe` clears it.
 */
package com.velmero.me

import app.event.ApiResult
import app.server.ServerHosts
import app.me.view.MeView
import com.alibaba.android.arouter.launcher.ARouter
import com.velmero.common.http.HttpClient
import com.velmero.common.login.LoginManger
import com.velmero.common.router.service.IMManagerService
import com.velmero.me.data.entity.CompositeUserInfo
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.internal.functions.Functions
import okhttp3.Request

class MePresenter(private val view: MeView) : MeContract.Presenter {

    private val disposables = CompositeDisposable()
    /**
     * The block count stays 0 until a load returns non-null data.
     */
    private var blockCount = 0

    override fun loadUserInfo() {
         // The URL is the user host plus a fixed path. Results are observed on the main thread
         // because the callback updates views.
         val disposable: Disposable = HttpClient.request(Request.Builder()
                .url(ServerHosts.instance.userHost + "/user/compositeUserInfo")
                .get()
                .build(), CompositeUserInfo::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // A null `data` skips every step below, leaving the view and `blockCount`
                    // unchanged.
                    val data = (it as ApiResult<*>).data as CompositeUserInfo?

                    data?.apply {
                        view.showUserInfo(this)
                        ARouter.getInstance().navigation(IMManagerService::class.java).sendCustomMessage(LoginManger.instance.userId, nickName, portrait)
                        blockCount = myBlock
                    }

                }, Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION, Functions.emptyConsumer())
        // `clear` disposes the disposables but keeps the container usable, so later `loadUserInfo`
        // calls still get tracked after `unsubscribe`.
        disposables.addAll(disposable)
    }

    override fun unsubscribe() {
        disposables.clear()
    }

    override fun start() {
    }

    override fun getBlockCount():Int{
        return blockCount
    }
}
