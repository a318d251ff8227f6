package com.velmero.user.userinfo

import android.view.Gravity
import android.widget.Toast

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ViewModelProvider

import com.velmero.common.entity.RelationInfo
import com.velmero.common.entity.User
import com.velmero.common.http.HttpClient
import com.velmero.user.R

import app.user.UserManager
import app.util.AppContext
import app.user.UserManager.UserInfoFetcher
import app.server.ServerConfig2
import user.userinfo.ui.UserInfoView

import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

import org.json.JSONObject
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.internal.functions.Functions
import lib.ui.widget.dialog.loading.LoadingDialog

class UserInfoPresenter(val view: UserInfoView) : UserInfoContract.Presenter {
    private val disposables = CompositeDisposable()
    /**
     * Stays all false until the relation request for another user succeeds.
     */
    var relationInfo = RelationInfo(false,false,false)
    /**
     * Scoped to the activity, so the observer below sees the same LiveData.
     */
    val model by lazy {
        ViewModelProvider(view.activity()).get(UserInfoViewModel::class.java)
    }

    override fun start() {
        // Registering is needed for exit() to run on ON_DESTROY.
        view.activity().lifecycle.addObserver(this)



        disposables.add(UserManager.instance.user.subscribe({ user:User->
            if (!(view.userId.isEmpty()||user.userId==view.userId)){
                val otherRequest = Request.Builder()
                otherRequest.url(ServerConfig2.baseUrl + "/user/getOtherUserInfo?userId=" + view.userId)
                otherRequest.get()
                HttpClient.request<User>(otherRequest.build(),User::class.java).observeOn(AndroidSchedulers.mainThread()).subscribe({ model.user.value = it.data }, Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION, Functions.emptyConsumer())
                // The relation lookup and the visitor record happen only when getOfficial()
                // returns "0".
                if (view.getOfficial()=="0") {
                    val relationRequest = Request.Builder()
                    relationRequest.url(ServerConfig2.baseUrl + "/relation/info?userId=" + view.userId)
                    relationRequest.get()
                    disposables.add(
                        HttpClient.request<RelationInfo>(
                            relationRequest.build(),
                            RelationInfo::class.java
                        ).observeOn(AndroidSchedulers.mainThread()).subscribe({ relationInfo = it }, Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION, Functions.emptyConsumer())
                    )

                    val visitorRequest = Request.Builder()
                    visitorRequest.url(ServerConfig2.baseUrl + "/relation/visitor")
                    // POSTs a JSON body {"userId": <view.userId>}; the response is ignored.
                    visitorRequest.method(
                        "POST",
                        JSONObject().apply { put("userId", view.userId) }.toString().toRequestBody(null))
                    disposables.add(
                        HttpClient.request<Any>(visitorRequest.build(), Any::class.java).subscribe())
                }
            } else {
                val selfRequest = Request.Builder()
                selfRequest.url(ServerConfig2.baseUrl + "/user/getSelfUserInfo")
                selfRequest.get()
                HttpClient.request<User>(selfRequest.build(),User::class.java).flatMap(UserInfoFetcher).observeOn(AndroidSchedulers.mainThread()).subscribe({ model.user.value = it }, Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION, Functions.emptyConsumer())
            }
        }, Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION, Functions.emptyConsumer()))
        LoadingDialog.showLoading(view.activity())
        // Every value posted to model.user, from either branch, is shown here.
        model.user.observe(view.activity(), Observer { user: User ->
            view.showUserInfo(user)
            LoadingDialog.hideLoading()
        })
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun exit() {
        // Disposes every subscription added to disposables.
        disposables.clear()
    }

    companion object {
        @JvmStatic
        fun checkResultCode(presenter: UserInfoPresenter, resultCode: Int):Boolean {
            LoadingDialog.hideLoading()
            if (resultCode != 0) {
                val toast = Toast.makeText(AppContext.context, R.string.network_error, Toast.LENGTH_LONG)
                toast.setGravity(Gravity.CENTER, 0, 0)
                toast.show()
            }
            if (resultCode == 0)return true
            return false

        }
    }
}
