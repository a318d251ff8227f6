/*
 * Handles a tap on a push notification. It picks the push proxy for the current vendor, lets it
 * parse the launching intent into a PushExtraBean, reports a click event, and then routes to the
 * URL carried in the bean. The do-while(false) block serves as a breakable section, so each failed
 * lookup jumps to the routing step with bean still null. The activity finishes only when a bean
 * was parsed.
 */
package com.talletra.sdk.push

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import app.download.CoroutineUtils
import app.log.Logger
import app.misc.ActionRouter
import app.push.device.DeviceVendor
import app.push.proxy.PushProxyProvider
import app.push.report.PushSdkManager
import app.push.report2.PushInitState
import app.push.report2.PushRdsEvents
import app.push.storage.SharedPrefsStore
import app.push.vendor.VendorCodes
import app.util.AppContext
import app.util.NetworkUtils
import com.velmero.common.base.BaseActivity
import com.dorvinia.lzpushbase.bean.PushExtraBean
import com.dorvinia.lzpushbase.interfaces.IPushBase
import org.json.JSONObject
import java.net.URLDecoder

class NotifyDispatchActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val pushManager: PushSdkManager = PushSdkManager.getInstance()
        val intent: Intent? = getIntent()
        // Fills in the manager's context only when it is unset, keeping any context it already
        // holds.
        if (pushManager.context == null) {
            pushManager.context = applicationContext
        }
        SharedPrefsStore.getInstance().init(this)
        var bean: PushExtraBean? = null
        do {
            var pushType: Int = -1
            var proxy: IPushBase? = pushManager.pushBase
            if (proxy != null) {
                pushType = proxy.getPushType()
            } else {
                proxy = null
            }
            // When the manager has no proxy, the fallbacks are tried in order: the stored
            // before_push_type, then the device vendor code. If both give -1, an error is logged
            // and the block is left.
            if (proxy == null) {
                pushType = SharedPrefsStore.getInstance().get("before_push_type", -1)
                if (pushType == -1) {
                    pushType = DeviceVendor.getVendorCode()
                    if (pushType == -1) {
                        CoroutineUtils.logError(
                            "PushSdkManager",
                            "parserIntent: error no match pushType(没有匹配推送类型)"
                        )
                        break
                    }
                }
                // A null result from findProxy is caught by the null check below and ends the
                // block.
                proxy = PushProxyProvider.findProxy(pushType)
                CoroutineUtils.logInfo(
                    "PushSdkManager",
                    "parserIntent: before push Type =$pushType"
                )
            }
            if (pushType == -1) {
                pushType = SharedPrefsStore.getInstance().get("before_push_type", -1)
            }
            if (proxy == null) {
                break
            }
            try {
                bean = proxy.parseIntent(this, intent)
                if (bean == null) {
                    break
                }
                val groupId: String? = bean.groupId
                var channelId: Int = -1
                val channel: String? = bean.channel
                // A non-numeric channel such as "abc" makes toInt throw; the exception is logged
                // and channelId stays -1. A channel "3" with pushType 3 matches. With pushType 5,
                // only a warning is logged and pushType keeps 5.
                if (!TextUtils.isEmpty(channel)) {
                    try {
                        channelId = channel!!.toInt()
                    } catch (exception: Exception) {
                        CoroutineUtils.logException("PushSdkManager", exception)
                    }
                }
                if (channelId != pushType) {
                    CoroutineUtils.logWarn(
                        "PushSdkManager",
                        "channelId=$channelId is not match pushType=$pushType"
                    )
                } else {
                    pushType = channelId
                }
                val pushToken: String? = pushManager.getPushToken()
                // Reporting has its own try, so a reporting failure is logged without discarding
                // the parsed bean that the routing step still uses.
                try {
                    val channelVersion = PushSdkManager.getInstance().getChannelVersion(pushType)
                    val model: String? = Build.MODEL
                    val networkType: String? = NetworkUtils.networkType()
                    val notificationEnabled = CoroutineUtils.isNotificationEnabled(AppContext.context)
                    val pushState: PushInitState = PushInitState.instance
                    val pushAppId: String? = pushState.pushAppId
                    val releaseVersion: String? = Build.VERSION.RELEASE
                    PushRdsEvents.postPushNotificationClick(
                        groupId,
                        VendorCodes.toVendorCode(pushType),
                        channelVersion,
                        model,
                        networkType,
                        pushToken,
                        1,
                        0,
                        notificationEnabled,
                        pushAppId,
                        releaseVersion
                    )
                } catch (exception2: Exception) {
                    CoroutineUtils.logException("PushRdsReporter", exception2)
                }
            } catch (exception3: Exception) {
                // Any failure in parsing also lands here. bean keeps whatever value it had, which
                // is null if parseIntent threw.
                CoroutineUtils.logException("PushSdkManager", exception3)
            }
        } while (false)
        if (null != bean) {
            val actionString: String? = bean.actionString
            try {
                // The action string is URL-decoded as UTF-8 and parsed as JSON. A missing url key
                // gives an empty string from optString, and a null or malformed action string
                // throws and is only logged.
                val url: String = JSONObject(URLDecoder.decode(actionString, "utf-8")).optString("url")
                ActionRouter.handleAction(url)
            } catch (exception: Exception) {
                Logger.warn(exception)
            }
            finish()
        }
    }
}
