/*
 * Base activity that builds the RechargePresenter from the launching intent and drives its
 * lifecycle. onCreate must run before any other callback, because each one dereferences the
 * lateinit presenter. The first onResume shows the progress dialog and user info, then dispatches
 * the goods query. onDestroy cancels requests, disposes pay-handler tasks and clears pending work
 * held by the Alipay, WeChat and QQ wallet singletons in PayManger.
 */
package com.dorvinia.lizhi.jalvalia.view

import android.content.Intent
import android.os.Bundle

import androidx.annotation.CallSuper
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView

import com.dorvinia.lizhi.jalvalia.bean.GoldCoin
import com.dorvinia.lizhi.jalvalia.bean.PayChannel
import com.dorvinia.cylavik.payway.PayManger

import d.b.c.a.pay.ActionDispatcher
import d.b.c.a.pay.PayConfig
import lib.common.recharge.core.view.RechargeView
import jalvalia.recharge.ui.GoodsQueryStarter
import jalvalia.recharge.ui.RechargePresenter
import pay.alipay.AliPayWay
import app.pay.qqwallet.QQPayManager
import app.pay.wxapi.WxPayManager

abstract class RechargeActivity<T: ChannelVH, Y: CoinVH>
    : AppCompatActivity(), RechargeView<T, Y> {

    protected lateinit var presenter: RechargePresenter
    private var initialized = false

    abstract val channelAdapter: RecyclerView.Adapter<T>

    abstract val coinAdapter: RecyclerView.Adapter<Y>

    abstract fun setCheckAgreement(checked: Boolean)

    @CallSuper
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // -1 is the default when the extra is missing, and it only logs a warning; the presenter
        // still gets -1.
        val userId = intent.getLongExtra("userId", -1)
        if (userId == -1L) {
            PayConfig.queuedLogger.warn("用户id为-1，是否没有登录？")
        }
        presenter = RechargePresenter(this, this,
            intent.getStringExtra("name"), intent.getStringExtra("head"), userId)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        presenter.onActivityResult(requestCode, resultCode, data)
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.requestManager.cancel()
        presenter.payHandler.disposeTasks()
        // Cancel the pending order query of each payment channel
        PayManger.alipayApi?.let { it as AliPayWay }?.also {
            it.orderQuery?.also { q ->
                q.dispose()
                it.orderQuery = null
            }
        }
        PayManger.weixinApi?.let { it as WxPayManager }?.also {
            it.pendingPay?.also { p ->
                p.dispose()
                it.pendingPay = null
            }
        }
        PayManger.qqWalletApi?.let { it as QQPayManager }?.also {
            it.currentTask?.also { t ->
                t.dispose()
            }
            // Cleared even when no task was present, unlike the two blocks above.
            it.currentTask = null
        }
    }

    override fun onResume() {
        super.onResume()
        // Makes the load run only on the first resume of this instance, so returning from a
        // payment app does not query the goods again.
        if (!initialized) {
            initialized = true
        } else {
            return
        }
        presenter.view.showProgressDialog()
        // presenter.token and presenter.session are passed as the name and head arguments.
        presenter.view.showUserInfo(presenter.token, presenter.session)
        ActionDispatcher.instance.dispatch(GoodsQueryStarter(presenter))
        presenter.loading = false
    }
}
