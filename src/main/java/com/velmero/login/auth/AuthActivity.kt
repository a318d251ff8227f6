/*
 * Hosts the login and profile steps in one frame and swaps fragments when the presenter calls the
 * AuthView open methods. Every step fragment shares one presenter, which also handles the back
 * key. A banned account sees only a warning dialog. Leaving the screen opens the main screen if
 * the auth state is LOGIN.
 */
package com.velmero.login.auth

import android.annotation.SuppressLint
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import app.block.dialog.OkDialog
import app.login.auth.AuthView
import com.velmero.common.base.BaseActivity
import com.velmero.common.login.AuthState
import com.velmero.common.login.LoginManger
import com.velmero.login.R
import com.velmero.login.auth.fragment.GenderFragment
import com.velmero.login.auth.fragment.HeaderFragment
import com.velmero.login.auth.fragment.LoginFragment
import com.velmero.login.auth.fragment.NameFragment

@Route(path = "/login/auth")
class AuthActivity : BaseActivity(), AuthView {
    /**
     * This is built during construction, so it already exists when the fragment factory below runs
     * inside super.onCreate.
     */
    val presenter = AuthPresenter(this)

    @SuppressLint("SetTextI18n")
    override fun showBandDialog() {
        // Confirming the dialog finishes the screen. A banned account never gets the login step.
        OkDialog(this, getString(R.string.warn), "您的账号涉嫌违规，平台倡导文明交友，请勿发送黄赌毒政等违规内容，感谢您的配合。如有疑问，请关注“示例应用”公众号，联系客服。") {
            finish()
        }.show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The steps that the system rebuilds after a recreation get this screen's presenter; the
        // login step below then replaces them, as on a first start.
        supportFragmentManager.fragmentFactory = object : FragmentFactory() {
            override fun instantiate(classLoader: ClassLoader, className: String): Fragment = when (className) {
                LoginFragment::class.java.name -> LoginFragment(presenter)
                HeaderFragment::class.java.name -> HeaderFragment(presenter)
                // Rebuilt gender and name steps get -1 and an empty string, not the values first
                // passed to them.
                GenderFragment::class.java.name -> GenderFragment(presenter, -1)
                NameFragment::class.java.name -> NameFragment(presenter, "")
                else -> super.instantiate(classLoader, className)
            }
        }
        // The factory must be set before super.onCreate, because that is where saved fragments are
        // recreated.
        super.onCreate(savedInstanceState)
        setContentView(R.layout.login_activity_register)
        when (LoginManger.instance.authState) {
            AuthState.BAN -> showBandDialog()
            else -> openLoginFragment()
        }
        presenter.start()
    }

    /**
     * This runs after every finish, including the one from the ban dialog. A LOGIN state at that
     * point sends the user on to the main screen.
     */
    override fun finish() {
        super.finish()
        with(LoginManger.instance) {
            LoginManger.loggedOut.set(false)
            if (authState == AuthState.LOGIN) {
                ARouter.getInstance().build("/app/MainActivity").navigation()
            }
        }
    }

    override fun openLoginFragment() {
        supportFragmentManager.beginTransaction().replace(R.id.login_register_frame, LoginFragment(presenter)).commit()
    }

    override fun openGenderFragment(gender: Int) {
        supportFragmentManager.beginTransaction()
            .replace(R.id.login_register_frame, GenderFragment(presenter, gender)).commit()
    }

    override fun openHeaderFragment() {
        supportFragmentManager.beginTransaction().replace(R.id.login_register_frame, HeaderFragment(presenter)).commit()
    }

    override fun openNameFragment(name: String) {
        supportFragmentManager.beginTransaction()
            .replace(R.id.login_register_frame, NameFragment(presenter, name)).commit()
    }

    /**
     * super is not called, so the back key does only what the presenter decides.
     */
    override fun onBackPressed() {
        presenter.handleBackPress()
    }

    override fun activity(): BaseActivity {
        return this
    }
}
