/*
 * Sends the verification code for the login screen. submitInput shows a loading dialog on the
 * view's activity and asks AccountKitManager to send a code to the phone with an "86-" prefix. On
 * success it shows a toast and calls view.showPhone to start the countdown; on failure it shows an
 * error toast.
 */
package com.velmero.login.auth.fragment

import android.view.Gravity
import android.widget.Toast
import app.login.fragment.LoginView
import app.account.auth.AccountKitManager
import app.account.auth.callback.CodeCallback
import app.util.AppContext
import com.velmero.login.R
import lib.ui.widget.dialog.loading.LoadingDialog

/**
 * 主登录界面的Presenter
 * 负责响应用户输入电话号码并请求发送验证码的逻辑
 */
class LoginPresenter(private val view: LoginView) : LoginContract.Presenter {
    override fun start() {}

    override fun submitInput(phone: String) {
        val activity = view.activity()
        // With no activity nothing is sent and the view gets no callback, so the countdown never
        // starts.
        if (activity != null) {
            LoadingDialog.showLoading(activity)
            // For the input "12345678901" the string sent is "86-12345678901".
            AccountKitManager.getInstance().sendCode("86-$phone",
                object : CodeCallback {
                    // The uuid argument is not used; only the phone captured from submitInput is
                    // passed back to the view.
                    override fun onSuccess(uuid: String?) {
                        LoadingDialog.hideLoading()
                        val toast = Toast.makeText(
                            AppContext.context,
                            R.string.login_verification_code_send_success,
                            Toast.LENGTH_LONG
                        )
                        toast.setGravity(Gravity.CENTER, 0, 0)
                        toast.show()
                        view.showPhone(phone)
                    }

                    // The error code and message are ignored. Every failure shows the same
                    // network-error toast and leaves the countdown idle.
                    override fun onError(code: Int, msg: String?) {
                        LoadingDialog.hideLoading()
                        val toast = Toast.makeText(
                            AppContext.context,
                            R.string.network_error,
                            Toast.LENGTH_SHORT
                        )
                        toast.setGravity(Gravity.CENTER, 0, 0)
                        toast.show()
                    }
                })
        }
    }
}
