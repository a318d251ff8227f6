/*
 * Reacts to the IM SDK's authentication status, with events and errors both going through
 * handleResult. On login it stores the user profile, reports the push token and refreshes the
 * unread count. On kickout it logs out, on logout it clears the badge, and on an invalid token or
 * session it retries login after a pause.
 */
package com.velmero.im.login

import com.velmero.im.IMManager
import com.zentezo.im5.sdk.auth.AuthResult
import com.zentezo.im5.sdk.auth.AuthStatus
import com.zentezo.im5.sdk.base.IM5Observer
import com.dorvinia.cylavik.kit.IM5KitClientFacade
import app.activity.BadgeHelper
import app.user.UserManager
import app.push.report.PushSdkManager
import app.push.vendor.VendorCodes
import app.log.Logger
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import io.reactivex.android.schedulers.AndroidSchedulers

class AuthCallbackImpl : IM5Observer<AuthResult> {
    override fun onEvent(authResult: AuthResult) {
        val status: AuthStatus = authResult.authStatus
        handleResult(status)
    }

    /**
     * Errors map to LOGIN_ERROR, which falls into the else branch and does nothing.
     */
    override fun onError(errType: Int, errCode: Int, errMsg: String?) {
        handleResult(AuthStatus.LOGIN_ERROR)
    }

    fun handleResult(status: AuthStatus) {
        when (status) {
            // The profile is applied on the main thread through SetUserInfoConsumer once the user
            // stream emits.
            AuthStatus.LOGINED -> {
                // 存储用户信息
                UserManager.instance.user.observeOn(AndroidSchedulers.mainThread())
                        .subscribe(SetUserInfoConsumer)

                val token = PushSdkManager.getInstance().pushToken
                val channelType = VendorCodes.toVendorCode(PushSdkManager.getInstance().pushType)
                Logger.getLogger("LzPush").info("im login success pushToken = $token， channelType = $channelType")

                //上报推送token和通道类型
                IM5KitClientFacade.getInstance().updatePushToken(token, channelType, 0)

                IMManager.getTotalUnread()
            }

            AuthStatus.KICKOUT -> {
                IMManager.logoutIM()
            }

            AuthStatus.LOGOUTED -> {
                BadgeHelper.updateBadge(0)
            }

            // Runs on GlobalScope, so no screen or object cancels the retry, and each of these
            // statuses starts its own retry.
            AuthStatus.TOKEN_INVALID,
            AuthStatus.SESSION_INVALID -> {
                // 延迟5秒后重新获取token并登录
                GlobalScope.launch {
                    delay(5000)
                    IMManager.getTokenAndLoginIM()
                }
            }

            else -> {

            }
        }
    }
}
