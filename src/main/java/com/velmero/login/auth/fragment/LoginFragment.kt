/*
 * Runs the phone-number login screen: a phone field, a code field, a get-code label that doubles
 * as a countdown, a login button and two agreement links. Tapping the get-code label validates the
 * phone and hands it to LoginPresenter. That presenter's success callback returns through
 * showPhone to start CountdownHandler, whose secondsLeft blocks new requests until it is back at
 * 60. The login button hides the keyboard, validates the phone and passes phone and code to the
 * AuthContract presenter given to the constructor. timeHandler is created only in onViewCreated,
 * so showPhone must not be reached before the view exists.
 */
package com.velmero.login.auth.fragment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import app.login.fragment.LoginView
import app.shared.common.util.ShowSoftInputTask
import app.util.AppContext
import com.velmero.common.base.BaseActivity
import com.velmero.common.ui.activity.WebViewActivity
import com.velmero.login.R
import com.velmero.login.auth.AuthContract
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.dorvinia.cylavik.sdk.platformtools.executor.ThreadExecutor
import kotlinx.android.synthetic.main.login_fragment_auth.*
import java.lang.ref.WeakReference

/**
 * 登录主界面Fragment
 * 包含手机号输入框和验证码输入框
 */
class LoginFragment : Fragment, LoginView {
    /**
     * Handles the actual login with phone and code, and is supplied by whoever creates this
     * fragment.
     */
    private val presenter: AuthContract.Presenter
    /**
     * Handles only the send-code request and reports back through this fragment as its LoginView.
     */
    private val loginPresenter: LoginContract.Presenter

    /**
     * Assigned in onViewCreated; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var timeHandler: CountdownHandler

    constructor(presenter: AuthContract.Presenter) {
        this.presenter = presenter
        loginPresenter = LoginPresenter(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.login_fragment_auth, container, false)
    }

    @SensorsDataInstrumented
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Built here on the main thread, so the no-argument Handler posts its ticks to the main
        // looper and may update the label.
        timeHandler =
            CountdownHandler(login_txv_verification_code_get)
        login_txv_verification_code_get.setOnClickListener(
            View.OnClickListener { v: View? ->
                sendVerificationCode()
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            })
        login_btn_auth
            .setOnClickListener(View.OnClickListener { v: View? ->
                // 让手机号，验证码输入框关闭键盘
                if (activity != null) {
                    // The focused view, either the phone field or the code field, supplies the
                    // window token needed to close the soft keyboard.
                    val currentFocus = requireActivity().getCurrentFocus()
                    if (currentFocus != null) {
                        val imm = requireActivity()
                            .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                        imm.hideSoftInputFromWindow(
                            currentFocus.windowToken,
                            0
                        )
                    }
                }
                // Only the phone length is checked here; an empty code is still passed to
                // presenter.login as an empty string.
                if (checkPhoneValid()) {
                    presenter.login(
                        login_edit_phone.text?.toString() ?: "",
                        login_edit_verification.text?.toString() ?: ""
                    )
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            })
        tv_show_service_protocol
            .setOnClickListener(View.OnClickListener { v: View? ->
                showServiceAgreement()
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            })
        tv_show_privacy_protocol
            .setOnClickListener(View.OnClickListener { v: View? ->
                showPrivacyPolicy()
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            })

        //弹出输入键盘
        ThreadExecutor.MAIN.executor.schedule(
            ShowSoftInputTask(
                login_edit_phone
            ), 200L
        )
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
    }

    /**
     * Lets LoginPresenter reach the host activity for its loading dialog. It returns null when
     * detached, and the cast throws if the host is not a BaseActivity.
     */
    override fun activity(): BaseActivity? {
        return activity as BaseActivity?
    }

    /**
     * 发送验证码
     *
     */
    private fun sendVerificationCode() {
        val txvGetVerificationCode =
            login_txv_verification_code_get
        // 倒计时未开始时才允许发送
        if (timeHandler.secondsLeft == 60 && checkPhoneValid()) {
            // The presenter shows a loading dialog and calls showPhone on success; on failure
            // secondsLeft stays at 60, so the user can tap again.
            loginPresenter.submitInput(login_edit_phone.text?.toString() ?: "")
        }
    }

    /**
     * 展示用户协议信息
     */
    private fun showServiceAgreement() {
        activity?.let {
            // Opens the terms page in WebViewActivity through the "url" and "title" extras; does
            // nothing while the fragment is detached.
            val intent = Intent(it, WebViewActivity::class.java)
            intent.putExtra(
                "url",
                "http://docs.example/assist/html/%E6%AC%A2%E8%81%8A%E7%94%A8%E6%88%B7%E5%8D%8F%E8%AE%AE.htm"
            )
            intent.putExtra("title", "服务协议")
            it.startActivity(intent)
        }
    }

    /**
     * 展示隐私条款信息
     */
    private fun showPrivacyPolicy() {
        activity?.let {
            // Uses the same extras as showServiceAgreement, pointing at the privacy page instead.
            val intent = Intent(it, WebViewActivity::class.java)
            intent.putExtra(
                "url",
                "http://docs.example/assist/html/%E6%AC%A2%E8%81%8A%E9%9A%90%E7%A7%81%E6%94%BF%E7%AD%96.htm"
            )
            intent.putExtra("title", "隐私条款")
            it.startActivity(intent)
        }
    }

    /**
     * 检查手机号是否有效
     *
     * @return 若手机号有效，则返回true
     */
    private fun checkPhoneValid(): Boolean {
        // 检查手机号
        val phone =
            login_edit_phone.text?.toString() ?: ""
        // Any 11 characters pass, for example "12345678901"; digits and prefixes are not checked.
        // Both the send-code tap and the login tap rely on this check and its centred toast.
        if (phone.length != 11) {
            val toast = Toast.makeText(AppContext.context, "请输入11位手机号码", Toast.LENGTH_SHORT)
            toast.setGravity(Gravity.CENTER, 0, 0)
            toast.show()
            return false
        }
        return true
    }

    /**
     * Called by LoginPresenter once the code is sent. Dropping secondsLeft from 60 to 59 at once
     * blocks further sends. The tick after 1 s shows 59s, later ticks count down to 1s, and the
     * tick at 60 s restores the label and resets the counter to 60.
     */
    override fun showPhone(phone: String) {
        timeHandler.secondsLeft--
        timeHandler.sendEmptyMessageDelayed(0, 1000)

        //弹出输入键盘
        ThreadExecutor.MAIN.executor.schedule(
            ShowSoftInputTask(
                login_edit_verification
            ), 200L
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    @SensorsDataInstrumented
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden)
    }

    @SensorsDataInstrumented
    override fun onResume() {
        super.onResume()
        SensorsDataAutoTrackHelper.trackFragmentResume(this)
    }

    @SensorsDataInstrumented
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
    }

    /**
     * Counts down on the label once per second. It holds the TextView weakly, so a pending message
     * does not keep the view alive. If the view is gone when a tick arrives, nothing is shown or
     * posted and secondsLeft keeps its current value.
     */
    private class CountdownHandler(view: TextView) : Handler() {
        private val viewRef: WeakReference<TextView>
        /**
         * A value of 60 means idle; any other value means a countdown is running, and
         * sendVerificationCode ignores taps.
         */
        var secondsLeft = 60

        init {
            viewRef = WeakReference(view)
        }

        override fun handleMessage(msg: Message) {
            val view = viewRef.get()
            if (view != null) {
                if (secondsLeft != 0) {
                    // Shows the current value and decrements it after the read: 59 is shown and 58
                    // is stored for the next tick.
                    view.text = "重新获取(${secondsLeft--}s)"
                    sendEmptyMessageDelayed(0, 1000)
                } else {
                    // At zero the label returns to its plain text and the counter resets, which
                    // allows sending again.
                    view.text = "重新获取"
                    secondsLeft = 60
                }
            }
        }
    }
}
