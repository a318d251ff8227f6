/*
 * Holds the user's id, session key, auth state and gender in one lazily loaded AuthInfoWrapper
 * backed by the sp_setting_backup preferences. saveAuthInfo updates the in-memory wrapper, posts
 * an AuthStateChange event, persists the fields under keys k1 to k4 and sends the user id to
 * analytics. logout stores empty values in the same way and clears the current user and the IM
 * session. The getters read through the wrapper, so the first access triggers the preference read.
 */
package com.velmero.common.login

import android.content.Context
import app.analytics.AnalyticsAgent
import app.auth.AuthInfoWrapper
import app.auth.AuthStateChange
import app.event.EventBusUtils
import app.user.UserManager
import app.util.AppContext
import app.util.Md5Utils
import com.velmero.common.router.service.IMManagerService
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import com.alibaba.android.arouter.launcher.ARouter
import java.util.concurrent.atomic.AtomicBoolean

object LoginManger {

    /**
     * The object itself, for callers that reach it as LoginManger.instance (Java included).
     */
    @JvmField
    val instance: LoginManger = this

    /**
     * Missing keys default to empty strings, status -2 (mapped to NEW) and gender -1, the same
     * values logout stores.
     */
    private val authInfoLazy: Lazy<AuthInfoWrapper> = lazy {
        val sharedPreferences = AppContext.context.getSharedPreferences(
            "sp_setting_backup",
            Context.MODE_PRIVATE
        )
        AuthInfoWrapper(
            sharedPreferences.getString("k1", "")?:"",
            sharedPreferences.getString("k2", "")?:"",
            toAuthState(sharedPreferences.getInt("k3", -2)),
            sharedPreferences.getInt("k4", -1)
        )
    }

    val loggedOut = AtomicBoolean(false)

    val authState: AuthState
        get() = authInfo.authState

    val userId: String
        get() = authInfo.userId

    val authInfo: AuthInfoWrapper
        get() = authInfoLazy.value

    /**
     * Only -1, 0 and 1 have their own states; any other value, such as the -2 stored by logout,
     * becomes NEW.
     */
    fun toAuthState(status: Int): AuthState {
        return when (status) {
            -1 -> AuthState.BAN
            0 -> AuthState.REGISTER
            1 -> AuthState.LOGIN
            else -> AuthState.NEW
        }
    }

    fun logout() {
        // A REGISTER user keeps the stored credentials, but analytics, the current user and the IM
        // session are still cleared.
        if (authState != AuthState.REGISTER) {
            saveAuthInfo(AuthInfo("", "", -2, -1))
        }
        SensorsDataAPI.sharedInstance().logout()

        UserManager.currentUser = null
        ARouter.getInstance().navigation(IMManagerService::class.java).logout()
    }

    @Deprecated("only login module call this function")
    fun saveAuthInfo(authInfo: AuthInfo) {
        this.authInfo.userId = authInfo.userId
        this.authInfo.sessionKey = authInfo.sessionKey
        this.authInfo.authState = toAuthState(authInfo.status)
        this.authInfo.gender = authInfo.gender

        EventBusUtils.post(AuthStateChange(this.authInfo.authState))

        AppContext.context.getSharedPreferences("sp_setting_backup", Context.MODE_PRIVATE).edit()
            .putString("k1", authInfo.userId)
            .putString("k2", authInfo.sessionKey)
            .putInt("k3", authInfo.status)
            .putInt("k4", authInfo.gender)
            .apply()
        // Analytics receives the MD5 of the user id, including after logout has stored an empty
        // id.
        SensorsDataAPI.sharedInstance().login(Md5Utils.md5(this.authInfo.userId))
        AnalyticsAgent.storeIdentifier(AppContext.context, this.authInfo.userId)
    }
}
