/*
 * Drives the home screen for a HomeView. start() fires device-info reporting first. It then either
 * sends a logged-out user to login and finishes the activity, or logs into the IM service and
 * subscribes to EventBus until the activity is destroyed. While subscribed, the presenter reacts
 * to auth changes, sticky transport messages and unread counts, forwarding them to the view or to
 * PromptHandler.
 */
package com.talletra.home

import android.annotation.SuppressLint
import android.content.Intent
import app.activity.ActivityRef
import app.auth.AuthStateChange
import app.event.EventBusUtils
import app.event.PromptHandler
import app.home.contract.HomeView
import app.device.DeviceInfoProvider
import app.lifecycle.ActivityCallbacks
import app.log.Logger
import app.model.CountHolder
import app.model.NamedValue
import app.util.AppContext
import com.alibaba.android.arouter.launcher.ARouter
import com.velmero.common.login.AuthState
import com.velmero.common.login.LoginManger
import com.velmero.common.router.service.IMManagerService
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject
import java.lang.ref.WeakReference

class HomePresenter(view: HomeView) : HomeContract.Presenter {
    private val view: HomeView = view

    @SuppressLint("CheckResult")
    override fun start() {
        // Loading runs on the io scheduler and ActiveUsersReporter receives the result. The
        // disposable is not kept, so the load is not tied to the screen's lifetime.
        DeviceInfoProvider.load(AppContext.context)
            .subscribeOn(Schedulers.io())
            .subscribe(ActiveUsersReporter)
        ActivityRef.current = WeakReference(view.activity())
        view.activity().window.setBackgroundDrawableResource(android.R.color.background_light)
        if (!isLogged()) {
            requireLoginOrFinish()
        } else {
            val service: IMManagerService =
                ARouter.getInstance().navigation(IMManagerService::class.java)
            service.login()
            view.hideLoading()
            // Registration happens only in the logged-in branch, and the onDestroy callback below
            // is the matching unregister. As a result, the @Subscribe methods run only between
            // start() and destroy.
            register()
            view.activity().lifecycle
            view.activity().addFullLifecycleObserver(object : ActivityCallbacks {
                override fun onNewIntent(intent: Intent?) {
                    if (intent != null) {
                        val stringExtra: String? = intent.getStringExtra("tag")
                        if (stringExtra != null) {
                            this@HomePresenter.view.showMessage(stringExtra)
                        }
                    }
                }

                override fun onDestroy() {
                    unregister()
                }
            })
        }
    }

    private fun isLogged(): Boolean {
        return LoginManger.authState == AuthState.LOGIN
    }

    private fun requireLoginOrFinish() {
        // compareAndSet lets only the first caller that finds loggedOut false open /login/auth.
        // Later callers skip the navigation but still finish the activity.
        if (LoginManger.authState != AuthState.LOGIN && LoginManger.loggedOut.compareAndSet(
                false,
                true
            )
        ) {
            ARouter.getInstance().build("/login/auth").navigation()
        }
        view.activity().finish()
    }

    private fun register() {
        EventBusUtils.register(this)
    }

    private fun unregister() {
        EventBusUtils.unregister(this)
    }

    @Subscribe
    fun onAuthChange(event: AuthStateChange) {
        // Only a change to NEW starts the login flow; every other state is ignored.
        if (event.authState == AuthState.NEW) {
            requireLoginOrFinish()
        }
    }

    @Subscribe(priority = 2, sticky = true, threadMode = ThreadMode.MAIN)
    fun onTransportMessageEvent(namedValue: NamedValue) {
        try {
            val json: JSONObject =
                if (namedValue.name.isNullOrEmpty()) JSONObject() else JSONObject(namedValue.name)
            PromptHandler().dispatch(json)
        } catch (e: Exception) {
            Logger.error(e)
        }
    }

    @Subscribe(priority = 2, sticky = true, threadMode = ThreadMode.MAIN)
    fun onUnreadCountEvent(countHolder: CountHolder) {
        view.showStatus(countHolder.count)
    }
}
