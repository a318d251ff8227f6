/*
 * Starts a QQ wallet payment by handing a signed request to the installed QQ app, then polls the
 * order's status, and also reads the result intent that QQ sends back. pay creates the shared
 * QQApiClient on first use and checks that QQ reports a version of at least 4.7.2 with "pay" as
 * its first supported API. It then fills a QQPayRequest from PayInfo and launches QQ with a VIEW
 * intent, using a different bundle key for the package name depending on the version. After the
 * launch it replaces any running OrderQuery with a new one, so only the latest order is polled.
 * handleOpenResult returns at once until pay has created qqApi.
 */
package app.pay.qqwallet

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.widget.Toast
import pay.query.OrderQuery
import pay.query.PayApi
import pay.query.PayResultListener
import com.google.gson.Gson
import com.dorvinia.lizhi.qqwallet.R
import app.log.Logger
import app.download.CoroutineUtils
import lib.qq.wallet.open.api.OpenResponseListener
import lib.qq.wallet.open.api.QQApiClient
import lib.qq.wallet.open.data.pay.OpenResponse
import lib.qq.wallet.open.data.pay.QQPayRequest

/**
 * QQ钱包支付管理类
 */
object QQPayManager: PayApi {
    /**
     * Used only to log the outgoing request as JSON.
     */
    val gson = Gson()
    /**
     * Built by the first pay call and reused after that; handleOpenResult does nothing while this
     * is null.
     */
    var qqApi: QQApiClient? = null
    /**
     * Holds at most one order query; each pay disposes the previous one before storing its own.
     */
    var currentTask: OrderQuery? = null

    fun handleOpenResult(intent: Intent?, listener: OpenResponseListener) {
        intent ?: return
        qqApi ?: return
        val string = intent.getStringExtra("com_tencent_mobileqq_open_pay")
        if (TextUtils.isEmpty(string) || string != "com.tencent.mobileqq.open.pay") {
            // 只处理开放平台支付结果的意图
            return
        }
        val extras = intent.extras ?: return
        var response: OpenResponse? = null
        // Only an api mark of 1 yields a parsed response; any other value, including the -1
        // default when the key is absent, drops the intent silently.
        val apiMark = extras.getInt("_mqqpay_baseapi_apimark", -1)
        if (apiMark == 1) {
            response = OpenResponse()
            response.parse(extras)
        }
        response ?: return
        val retCode = response.retCode

        // A return code of -9999999 ends handling with no callback.
        if (retCode == -9999999) {
            return
        }
        // A zero code without result flag "1" must carry transaction id, serial number and
        // signature. For example, retCode 0 with resultFlag "0" and an empty signature is dropped,
        // while resultFlag "1" is forwarded even with those fields empty. Non-zero codes are
        // forwarded with no field check.
        if (retCode == 0) {
            if (TextUtils.isEmpty(response.resultFlag) || response.resultFlag != "1") {
                if (TextUtils.isEmpty(response.transactionId) || TextUtils.isEmpty(response.serialNumber)
                        || TextUtils.isEmpty(response.signature)) {
                    // 结果字段不完整时不回调
                    return
                }
            }
        }
        listener.onOpenResponse(response)
    }

    override fun pay(
        context: Context,
        orderNo: String,
        orderId: Long,
        payInfo: PayApi.PayInfo,
        listener: PayResultListener,
        timeout: Long
    ) {
        val payOrderNo = payInfo.serialNumber
        // The client keeps the context of the first caller, and every later launch starts its
        // activity from that stored context.
        qqApi = qqApi ?: QQApiClient(context)
        val api = qqApi!!

        // If any condition fails, the else branch shows a long toast and no request or order query
        // is made.
        val isSupportOpenPay = api.qqVersion() != null
                && !TextUtils.isEmpty("pay")
                && "pay" == api.currentSupportApi[0]
                && (api.qqVersion()?.let { QQApiClient.compareVersion(it, "4.7.2") >= 0 } ?: false)
        if (isSupportOpenPay) {
            CoroutineUtils.showToast(context, context.getString(R.string.toast_pay_qq))
            qqApi = qqApi ?: if (TextUtils.isEmpty(payInfo.serialNumber)) null else QQApiClient(context)
            val req = QQPayRequest()
            req.orderNo = payInfo.serialNumber
            req.remark = payInfo.remark
            req.tokenId = payInfo.prepayId
            req.sign = payInfo.sign
            req.appId = payInfo.appId
            req.partnerId = payInfo.merchantId
            req.nonce = payInfo.nonce
            req.timestamp = payInfo.timeStamp
            req.signature = payInfo.signature
            req.extra = payInfo.extra
            req.callbackUrl = payInfo.callbackScheme
            Logger.i("QWPay req ${gson.toJson(req)}")
            // An invalid request is logged and the method returns before any launch or polling.
            if (!req.isValid()) {
                Logger.i("QWPay req Params error")
                return
            }
            val qqVersion = if (api != null && req.isValid()) api.qqVersion() else null
            fun isSupportOpenSdk(): Boolean {
                return qqVersion?.let {
                    QQApiClient.compareVersion(it, "5.3.0") >= 0
                } ?: false
            }
            fun isSupportOpen47(): Boolean {
                return qqVersion?.let {
                    QQApiClient.compareVersion(it, "4.7.2") >= 0
                } ?: false
            }
            // Versions 5.3.0 and newer get the package name under the payapi key, and 4.7.2 up to
            // 5.3.0 under the baseapi key. For example, version 5.0.0 takes the second branch.
            // Both open the mqqwallet open_pay URI in the QQ package.
            if (isSupportOpenSdk()) {
                val bundle = Bundle()
                req.addToBundle(bundle)// 组织请求参数
                // A failed launch is only printed, and the order query below still starts.
                try {
                    val packageName = api.context.packageName
                    if (!TextUtils.isEmpty(packageName)) {
                        bundle.putString("_mqqpay_payapi_packageName", packageName)
                        val intent = Intent()
                        intent.action = "android.intent.action.VIEW"
                        intent.data = Uri.parse("mqqwallet://open_pay/")
                        intent.setPackage("com.tencent.mobileqq")
                        intent.putExtras(bundle)
                        // NEW_TASK lets startActivity work even when the stored context is not an
                        // activity.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            .addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK)
                        api.context.startActivity(intent)
                    }
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }
            } else if (isSupportOpen47()) {
                try {
                    val packageName = api.context.packageName
                    if (!TextUtils.isEmpty(packageName)) {
                        val bundle = Bundle()
                        req.addToBundle(bundle)
                        bundle.putString("_mqqpay_baseapi_pkgname", packageName)
                        val intent = Intent()
                        intent.action = "android.intent.action.VIEW"
                        intent.data = Uri.parse("mqqwallet://open_pay/")
                        intent.setPackage("com.tencent.mobileqq")
                        intent.putExtras(bundle)
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            .addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK)
                        api.context.startActivity(intent)
                    }
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }
            }

            // The old query is disposed first so two polls never run for different orders. The new
            // one uses the caller's timeout, and the start event is reported under "qwpay".
            currentTask?.dispose()
            currentTask = null
            val task = OrderQuery(orderNo, orderId, listener, timeout)
            currentTask = task
            task.scheduleQuery()
            task.tpType = "qwpay"
            CoroutineUtils.reportEvent(orderId, "qwpay", "", "EVENT_SUPPORT_KYLIN_TP_START")
        } else {
            Toast.makeText(context, "未安装QQ或QQ版本不支持", Toast.LENGTH_LONG).show()
            return
        }
    }
}
