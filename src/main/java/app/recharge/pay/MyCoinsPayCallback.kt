/*
 * Runs one top-up for a chosen channel and product once the dispatcher hands it a token. It checks
 * the token and, for WeiXin, whether WeChat is available, and then creates a pre-order. With the
 * order in hand, it starts the payment through PayManger, with a PayResultHandler built from the
 * same presenter, activity and order to receive the outcome. The pre-order request's disposable is
 * added to the presenter's disposables.
 */
package app.recharge.pay

import android.app.Activity
import app.pay.request.PreOrderApi
import app.text.AppUtils2
import app.util.AppContext
import com.velmero.recharge.R
import com.velmero.recharge.recharge.MyCoinsPresenter
import com.dorvinia.lizhi.jalvalia.bean.PayChannel
import com.dorvinia.lizhi.jalvalia.bean.PreventOrder
import com.dorvinia.cylavik.payway.PayManger
import d.b.c.a.pay.ActionDispatcher
import org.json.JSONObject
import lib.ui.widget.dialog.loading.LoadingDialog

class MyCoinsPayCallback(
    private val presenter: MyCoinsPresenter,
    private val activity: Activity,
    private val channel: PayChannel,
    private val productId: String,
    private val autoPay: Boolean,
) : ActionDispatcher.Action {

    override fun execute(token: String?) {
        if (token.isNullOrEmpty()) {
            AppUtils2.showToast(AppContext.context, R.string.label_recharge_fail_hint, 0, 17, 0, 0)
            return
        }

        // The WeChat availability check applies only when this channel's code is the WeiXin code;
        // other channels go straight to the pre-order.
        if (channel.pMethodCode == PayManger.PayChannel.WeiXin.code && !PayManger.INSTANCE.isWeiXinAvailable(activity)) {
            //该手机未安装微信，无法使用微信完成支付
            AppUtils2.showToast(
                AppContext.context,
                R.string.jalvalia_pay_fail_weixin_support, 0, 17, 0, 0
            )
            return
        }
        // The dialog stays up until one of the two pre-order callbacks hides it; neither early
        // return above shows it.
        LoadingDialog.showLoading(activity)
        val preOrderApi = PreOrderApi()
        val disposable = preOrderApi.createPreOrder(channel.pMethodCode, productId, 1, "",
            token,
            object : PreOrderApi.PreOrderCallback {
                override fun onFailed() {
                    LoadingDialog.hideLoading()
                    //支付下单失败
                    AppUtils2.showToast(AppContext.context, R.string.label_recharge_fail_hint, 0, 17, 0, 0)
                }

                override fun onSuccess2(preventOrder: PreventOrder?) {
                    if (preventOrder != null) {
                        LoadingDialog.hideLoading()
                        pay(presenter, activity, channel, preventOrder, autoPay)
                    } else {
                        LoadingDialog.hideLoading()
                        AppUtils2.showToast(AppContext.context, R.string.label_recharge_fail_hint, 0, 17, 0, 0)
                    }
                }
            })
        presenter.disposables.add(disposable)
    }

    /**
     * Shows the loading dialog again and starts the payment. orderId must parse as a decimal long
     * and payParams as a JSON object, otherwise parseLong or JSONObject throws from here. A null
     * pMethodCode skips the payment entirely.
     */
    private fun pay(
        presenter: MyCoinsPresenter,
        activity: Activity,
        channel: PayChannel,
        preventOrder: PreventOrder,
        autoPay: Boolean,
    ) {
        LoadingDialog.showLoading(activity)
        channel.pMethodCode?.let {
            PayManger.INSTANCE.pay(
                PayManger.PayChannel.fromCode(it),
                activity,
                "YOUR_PAY_APP_ID",
                java.lang.Long.parseLong(preventOrder.orderId),
                JSONObject(preventOrder.payParams),
                PayResultHandler(presenter, activity, preventOrder, autoPay), 0L
            )
        }
    }


}
