/*
 * Runs when the dispatcher supplies a token. It asks RechargeApi for the app's pay channels, and
 * for every channel whose method code equals the WeiXin code it dispatches a WeChatPayCallback
 * built from the presenter, that channel and the constructor token. An empty token, a failed query
 * or an exception while dispatching each ends with the same failure toast.
 */
package app.recharge.pay

import app.pay.request.RechargeApi
import app.text.AppUtils2
import app.util.AppContext
import com.velmero.recharge.R
import com.dorvinia.lizhi.jalvalia.bean.PayChannel
import com.dorvinia.cylavik.payway.PayManger
import d.b.c.a.pay.ActionDispatcher

class ChannelPayCallback(private val presenter: PayRouteService, private val token: String) :
    ActionDispatcher.Action {

    /**
     * The token parameter shadows the constructor property: the parameter goes to the channel
     * query, while the property is passed on to WeChatPayCallback.
     */
    override fun execute(token: String?) {
        if (token.isNullOrEmpty()) {
            AppUtils2.showToast(AppContext.context, R.string.label_recharge_fail_hint, 0, 17, 0, 0)
            return
        }

        val rechargeApi = RechargeApi.INSTANCE
        rechargeApi.queryPayChannels(token, "app", object : RechargeApi.PayChannelCallback {
            override fun onSuccess3(channels: MutableList<PayChannel>?) {
                // A null list does nothing and shows no toast, and so does a list with no WeiXin
                // entry. Duplicate WeiXin entries would each trigger their own dispatch.
                channels?.let {
                    for (item in channels) {
                        if (PayManger.PayChannel.WeiXin.code == item.pMethodCode) {
                            try {
                                ActionDispatcher.instance.dispatch(
                                    WeChatPayCallback(
                                        presenter,
                                        item,
                                        this@ChannelPayCallback.token
                                    )
                                )
                            } catch (e: Exception) {
                                e.printStackTrace()
                                AppUtils2.showToast(
                                    AppContext.context,
                                    R.string.label_recharge_fail_hint, 0, 17, 0, 0
                                )
                            }
                        }
                    }
                }
            }

            override fun onFailed(token: String) {
                //查询支付通道失败
                AppUtils2.showToast(AppContext.context, R.string.label_recharge_fail_hint, 0, 17, 0, 0)
            }
        })
    }
}
