/*
 * Creates a pre-order and pays it for the channel it was given, using whatever activity
 * ActivityRef currently holds rather than one passed in. After the token and WeChat availability
 * checks it requests the pre-order with payToken. On success it hands the order id and pay
 * parameters to PayManger, and a PayResultToast receives the outcome. Pre-order failures and
 * exceptions while starting the payment both hide the loading dialog and show the shared failure
 * toast.
 */
package app.recharge.pay

import app.activity.ActivityRef
import app.pay.request.PreOrderApi
import app.text.AppUtils2
import app.util.AppContext
import com.velmero.recharge.R
import com.dorvinia.lizhi.jalvalia.bean.PayChannel
import com.dorvinia.lizhi.jalvalia.bean.PreventOrder
import com.dorvinia.cylavik.payway.PayManger
import d.b.c.a.pay.ActionDispatcher
import org.json.JSONObject
import lib.ui.widget.dialog.loading.LoadingDialog

/**
 * payToken fills the second pre-order argument, the slot where MyCoinsPayCallback passes its
 * product id.
 */
class WeChatPayCallback(
    private val presenter: PayRouteService,
    private val channel: PayChannel,
    private val payToken: String
) : ActionDispatcher.Action {

    override fun execute(token: String?) {
        if (token.isNullOrEmpty()) {
            AppUtils2.showToast(AppContext.context, R.string.label_recharge_fail_hint, 0, 17, 0, 0)
            return
        }

        if (PayManger.PayChannel.WeiXin.code == "wx" && !PayManger.INSTANCE.isWeiXinAvailable(
                ActivityRef.current?.get()
            )
        ) {
            //该手机未安装微信，无法使用微信完成支付
            AppUtils2.showToast(AppContext.context, R.string.jalvalia_pay_fail_weixin_support, 0, 17, 0, 0)
            return
        }
        // When ActivityRef holds no activity, null is what reaches the loading dialog here.
        LoadingDialog.showLoading(ActivityRef.current?.get())
        val preOrderApi = PreOrderApi()
        preOrderApi.createPreOrder(channel.pMethodCode, payToken, 1, "", token,
            object : PreOrderApi.PreOrderCallback {
                override fun onFailed() {
                    LoadingDialog.hideLoading()
                    //支付下单失败
                    AppUtils2.showToast(AppContext.context, R.string.label_recharge_fail_hint, 0, 17, 0, 0)
                }

                override fun onSuccess2(preventOrder: PreventOrder?) {
                    if (preventOrder != null) {
                        LoadingDialog.hideLoading()
                        pay(channel, preventOrder)
                    } else {
                        LoadingDialog.hideLoading()
                        AppUtils2.showToast(AppContext.context, R.string.label_recharge_fail_hint, 0, 17, 0, 0)
                    }
                }
            })
    }

    private fun pay(channel: PayChannel, preventOrder: PreventOrder) {
        try {
            // With no current activity nothing further happens: no payment, no dialog and no
            // toast.
            ActivityRef.current?.get()?.let { activity ->
                LoadingDialog.showLoading(activity)
                channel.pMethodCode?.let {
                    PayManger.INSTANCE.pay(
                        PayManger.PayChannel.fromCode(it),
                        activity,
                        "YOUR_PAY_APP_ID",
                        java.lang.Long.parseLong(preventOrder.orderId),
                        JSONObject(preventOrder.payParams),
                        PayResultToast(), 0L
                    )
                }
            }

        } catch (e: Exception) {
            // A non-numeric orderId, unparsable payParams or an exception thrown by PayManger.pay
            // lands here, and the dialog shown above is hidden before the toast.
            e.printStackTrace()
            LoadingDialog.hideLoading()
            AppUtils2.showToast(AppContext.context, R.string.label_recharge_fail_hint, 0, 17, 0, 0)
        }
    }
}
