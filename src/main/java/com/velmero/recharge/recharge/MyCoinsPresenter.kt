/*
 * Fetches the account balance and the recharge goods over HTTP and hands the results to the view
 * on the main thread, and wires the payment library for later recharges. init sets the
 * dispatcher's token getter and the order query client, then starts both requests. startRecharge
 * dispatches a PayChannelLoader through the same dispatcher whose getter init set. Every request
 * subscription is kept in one CompositeDisposable, which release disposes.
 */
package com.velmero.recharge.recharge

import android.app.Activity

import com.velmero.common.http.HttpClient
import com.velmero.recharge.data.entity.AccountBalance
import com.velmero.recharge.data.entity.RechargeGood

import app.event.ApiResult
import app.recharge.pay.MyCoinsView
import app.recharge.pay.PayChannelLoader
import app.recharge.pay.PayOrderHandler
import app.recharge.pay.TokenFetcher
import app.recharge.AppConfig
import app.server.ServerHosts
import d.b.c.a.pay.ActionDispatcher
import d.b.c.a.pay.PayConfig
import pay.query.OrderQuery
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import okhttp3.Request

class MyCoinsPresenter(val view: MyCoinsView): MyCoinsContract.Presenter {

    /**
     * Holds every request subscription so release can cancel them together.
     */
    val disposables = CompositeDisposable()

    var balanceText: String? = null

    override fun start() {

    }

    fun loadBalance() {
        disposables.add(HttpClient
                .request(
                        Request.Builder()
                                .url(ServerHosts.tradeHost
                                        + "/account/info?type=1")
                                .get()
                                .build(),
                        AccountBalance::class.java
                )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ data ->
                    data.data?.apply {
                        // Only a non-null coin value is shown; missing data or coin leaves the
                        // balance text as it was.
                        coin?.toString()?.let { view.showBalance(it) }
                    }
                }))
    }

    fun loadRechargeGoods() {
        disposables.add(HttpClient
                .request(
                        Request.Builder()
                                .url(ServerHosts.tradeHost
                                        + "/recharge/goods?type=0")
                                .get()
                                .build()
                        , Array<RechargeGood>::class.java
                )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ data ->
                    data.data?.let {
                        // A null payload leaves the list unchanged; otherwise the whole array
                        // replaces the shown goods.
                        view.showRechargeGoods(it)
                    }
                }))
    }

    override fun startRecharge(activity: Activity, rechargeGood: RechargeGood) {
        // The loader receives this presenter, the activity and the chosen good.
        ActionDispatcher.instance
                .dispatch(PayChannelLoader(this, activity, rechargeGood))
    }

    override fun init() {
        val appConfig = AppConfig.INSTANCE
        //初始化支付库
        val payConfig = PayConfig.instance
        //初始化Action
        ActionDispatcher.instance.getter = TokenFetcher(this)
        //初始化订单查询接口
        OrderQuery.queryClient = PayOrderHandler.INSTANCE
        // Both requests run concurrently and may finish in either order; each one updates its own
        // view.
        loadBalance()
        loadRechargeGoods()
    }

    override fun release() {
        // After dispose, the CompositeDisposable also disposes anything added later at once, so
        // this presenter can't load again after release.
        disposables.dispose()
    }
}
