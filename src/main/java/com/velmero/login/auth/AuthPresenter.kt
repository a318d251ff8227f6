/*
 * Runs a multi-step phone sign-up and login flow behind an AuthView. Login first authenticates
 * against the account kit host, then exchanges the returned code with the app server. The saved
 * auth state decides whether to show a dialog, start profile setup or close the screen. Profile
 * setup steps through gender, name and avatar, tracked by a step counter that back presses walk
 * down. The final step compresses and uploads the avatar, then posts the collected profile fields.
 */
package com.velmero.login.auth

import android.annotation.SuppressLint
import android.content.Context
import android.view.Gravity
import android.widget.Toast
import androidx.core.net.toFile
import app.analytics.AnalyticsAgent
import app.util.AppContext
import app.account.auth.AccountKitManager
import app.account.auth.AuthTokenCallback
import app.account.auth.flow.AuthResultParser
import app.account.auth.flow.AuthResultCallback
import app.net.http.HttpRequest
import app.event.ApiResult
import app.server.ServerHosts
import app.server.UploadRequests
import app.login.auth.AuthResultConsumer
import app.login.auth.AuthView
import com.velmero.common.debug.LocalConfiger
import com.velmero.common.http.HttpClient
import com.velmero.common.login.AuthInfo
import com.velmero.common.login.LoginManger
import com.velmero.login.R
import com.google.gson.Gson
import com.lzy.imagepicker.bean.ImageItem
import com.dorvinia.lizhi.lzaccountkit.model.AuthorizeInfo
import id.zelory.compressor.Compressor
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import lib.ui.widget.dialog.loading.LoadingDialog
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

class AuthPresenter(val view: AuthView) : AuthContract.Presenter {

    /**
     * Step counter for the profile fragments: setGender and setName each add one, and
     * handleBackPress reads it and then subtracts one.
     */
    private var step = 0
    var phone = ""
    /**
     * Starts at -1 until setGender runs; only this class can change it.
     */
    var gender = -1
        private set
    private var nickname = ""

    private var avatar: ImageItem? = null

    /**
     * Final profile step: shows a toast and returns when no avatar is set; otherwise the work
     * starts only if the view still has an activity.
     */
    @SuppressLint("CheckResult")
    override fun refreshState() {
        val img = avatar
        if (img == null) {
            showToastText(AppContext.context, "请设置头像！")
            return
        }
        view.activity()?.let { activity ->
            LoadingDialog.showLoading(activity)
            // Compression runs on the IO dispatcher, but the upload is started from Main.
            GlobalScope.launch(Dispatchers.IO) {
                val newFile = try {
                    Compressor.compress(activity, img.uri.toFile())
                } catch (e: Exception) {
                    launch(Dispatchers.Main) {
                        LoadingDialog.hideLoading()
                    }
                    return@launch
                }
                launch(Dispatchers.Main) {
                    HttpClient.request(UploadRequests.createUploadRequest(newFile), String::class.java)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe { t ->
                            LoadingDialog.hideLoading()
                            // Code 0 with a non-null URL continues, and -1 shows a network error;
                            // any other code only closes the loading dialog.
                            when (t.code) {
                                0 -> {
                                    t.data?.let { url ->
                                        val requestBuilder = Request.Builder()
                                        requestBuilder.url("${ServerHosts.host}/user/addUserInfo")
                                        // Sends nickname and gender from the earlier steps and
                                        // phone as set by ResultHandler, so a successful login
                                        // must run before this.
                                        val json = JSONObject().apply {
                                            put("nickname", nickname)
                                            put("mobile", phone)
                                            put("gender", gender)
                                            put("portrait", url)
                                        }.toString()
                                        requestBuilder.method("POST", json.toRequestBody())
                                        HttpClient.request(requestBuilder.build(), AuthInfo::class.java)
                                            .observeOn(AndroidSchedulers.mainThread())
                                            .subscribe(AuthResultConsumer<AuthInfo>(this@AuthPresenter))
                                    }
                                }
                                -1 -> {
                                    showToast(AppContext.context, R.string.network_error, Toast.LENGTH_SHORT)
                                }
                            }
                        }
                }
            }
        }
    }

    /**
     * Both fields must be non-empty; otherwise a toast is shown and no loading dialog appears.
     */
    @SuppressLint("CheckResult")
    override fun login(phone: String, password: String) {
        if (phone.isEmpty() || password.isEmpty()) {
            showToast(AppContext.context, R.string.login_tips_not_verification_code)
            return
        }
        LoadingDialog.showLoading(view.activity())
        val accountKitManager = AccountKitManager.getInstance()
        val authorizeInfo = AuthorizeInfo()
        // The phone number is sent with a "86-" prefix, so "13800000000" becomes "86-13800000000".
        authorizeInfo.account = "86-$phone"
        authorizeInfo.password = password
        authorizeInfo.network = 20
        val callback = LoginCallback(phone)
        val futureTask = AuthResultParser()
        val requestBuilder = HttpRequest.Builder()
        // authHost is set in start, so start must run before login builds this URL.
        requestBuilder.url = "${accountKitManager.authHost}api/account/authentication"
        requestBuilder.contentType = "application/json;charset=UTF-8"
        requestBuilder.headers = accountKitManager.buildHeaders()
        requestBuilder.method = "POST"
        requestBuilder.body(Gson().toJson(authorizeInfo).toByteArray())
        // The request runs asynchronously; its outcome reaches LoginCallback through
        // AuthResultCallback.
        accountKitManager.api.add(
            requestBuilder.build().execute(
                AuthResultCallback(
                    futureTask,
                    callback
                )
            )
        )
    }

    /**
     * Holds the phone number given to login, so the server exchange and ResultHandler use that
     * number and not the presenter's current phone.
     */
    inner class LoginCallback(private val mobile: String) : AuthTokenCallback {
        @SuppressLint("CheckResult")
        override fun onSuccess(credential: String?) {
            // A null credential does nothing here. Otherwise the "code" field is read with
            // optString, which yields an empty string when the field is absent, and is sent with
            // the mobile number to /user/login.
            if (credential != null) {
                val code = JSONObject(credential).optString("code")
                val requestBuilder = Request.Builder()
                requestBuilder.url("${ServerHosts.host}/user/login")
                val json = JSONObject().apply {
                    put("mobile", mobile)
                    put("code", code)
                }.toString()
                requestBuilder.method("POST", json.toRequestBody())
                HttpClient.request(requestBuilder.build(), AuthInfo::class.java)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(ResultHandler())
            }
        }

        /**
         * The account kit error code and message are not used; the same login error toast is shown
         * for every failure.
         */
        override fun onError(code: Int, message: String?) {
            LoadingDialog.hideLoading()
            showToast(AppContext.context, R.string.login_tips_login_error)
        }

        inner class ResultHandler : Consumer<ApiResult<AuthInfo>> {
            override fun accept(t: ApiResult<AuthInfo>) {
                // The phone is stored before the result is checked, so it is set even when the
                // server rejects the login.
                phone = mobile
                when (t.code) {
                    0 -> {
                        t.data?.let { info ->
                            logLoginResult(this@AuthPresenter, true, info.status, t.code)
                            LoginManger.saveAuthInfo(info)
                        }
                        LoadingDialog.hideLoading()
                        // Next screen depends on the auth state reported by the login manager
                        when (LoginManger.authState.ordinal) {
                            3 -> {
                                view.showBandDialog()
                            }
                            1 -> {
                                view.openGenderFragment(gender)
                            }
                            else -> {
                                view.activity()?.finish()
                            }
                        }
                    }
                    else -> {
                        // Failures are always recorded with type 1, which logLoginResult records
                        // as "login".
                        logLoginResult(this@AuthPresenter, false, 1, t.code)

                        LoadingDialog.hideLoading()
                        // Only -1 gets a message; other failure codes just close the loading
                        // dialog.
                        when (t.code) {
                            -1 -> {
                                showToast(AppContext.context, R.string.network_error)
                            }
                        }
                    }
                }
            }
        }
    }

    override fun start() {
        AccountKitManager.getInstance().setAppId(LocalConfiger.getAppId())
        AccountKitManager.getInstance().setAuthHost(ServerHosts.authAccountHost)
    }

    /**
     * Reopens the previous fragment with its saved value, then lowers the step. For example, after
     * setGender and setName the step is 2, so back reopens the name fragment with the kept
     * nickname and leaves the step at 1.
     */
    override fun handleBackPress() {
        when (step) {
            0 -> {
                view.activity()?.finish()
            }
            1 -> {
                view.openGenderFragment(gender)
            }
            2 -> {
                view.openNameFragment(nickname)
            }
        }
        step--
    }

    override fun setHeader(item: ImageItem) {
        avatar = item
    }

    override fun getHeader(): ImageItem? {
        return avatar
    }

    /**
     * Saves the choice to shared preferences as well as to this presenter before moving on to the
     * name step.
     */
    override fun setGender(gender: Int) {
        AppContext.context.getSharedPreferences("sp_setting_backup", Context.MODE_PRIVATE)
            .edit().putInt("k4", gender).apply()
        this.gender = gender
        this.view.openNameFragment(nickname)
        step++
    }

    /**
     * Keeps the name for the avatar upload and for going back to the name step.
     */
    override fun setName(name: String) {
        nickname = name
        this.view.openHeaderFragment()
        step++
    }


    companion object {
        private fun logLoginResult(
            presenter: AuthPresenter,
            result: Boolean,
            type: Int,
            rCode: Int
        ) {
            val context = AppContext.context
            // Sends one analytics event per login result, with fixed "phone" as the registration
            // type and the server code as rCode.
            AnalyticsAgent.onEvent(context, "EVENT_ACCOUNT_LOGIN_SUCCESS_RESULT", JSONObject().run {
                put("type", if (type == 0) "register" else "login")
                put("registerType", "phone")
                put("result", result)
                put("rCode", rCode)
                toString()
            })
        }
    }
}

// Centered toast
private fun showToast(context: Context, resId: Int, duration: Int = Toast.LENGTH_LONG) {
    // Shows the toast centered on screen with no offset; the duration defaults to long.
    Toast.makeText(context, resId, duration).apply { setGravity(Gravity.CENTER, 0, 0) }.show()
}

private fun showToastText(context: Context, text: String, duration: Int = Toast.LENGTH_LONG) {
    Toast.makeText(context, text, duration).apply { setGravity(Gravity.CENTER, 0, 0) }.show()
}
