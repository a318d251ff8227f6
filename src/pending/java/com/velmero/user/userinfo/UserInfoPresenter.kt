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
import app.user.UserManager.UserInfoFetcher
import app.core.common.net.ServerConfig
import user.userinfo.ui.UserInfoView

import x.b0_2
import x.e0

import org.json.JSONObject

class UserInfoPresenter(val view: UserInfoView) : UserInfoContract.Presenter {
    private val disposables = v.a.k.a_2()
    /**
     * Stays all false until the relation request for another user succeeds.
     */
    private var relationInfo = RelationInfo(false,false,false)
    /**
     * Scoped to the activity, so the observer below sees the same LiveData.
     */
    private val model by lazy {
        ViewModelProvider(view.activity()).get(UserInfoViewModel::class.java)
    }

    override fun start() {
        // Registering is needed for exit() to run on ON_DESTROY.
        view.activity().lifecycle.addObserver(this)



        disposables.b(UserManager.instance.user.o({ user:User->
            if (!(view.userId.isEmpty()||user.userId==view.userId)){
                val otherRequest = b0_2.a_2()
                otherRequest.f(ServerConfig.baseUrl + "/user/getOtherUserInfo?userId=" + view.userId)
                otherRequest.b()
                HttpClient.request<User>(otherRequest.a(),User::class.java).l(v.a.j.a.a_2.b()).o({ model.user.value = it }, v.a.m.b.a_2.d_4, v.a.m.b.a_2.b, v.a.m.b.a_2.c_3)
                // The relation lookup and the visitor record happen only when getOfficial()
                // returns "0".
                if (view.getOfficial()=="0") {
                    val relationRequest = b0_2.a_2()
                    relationRequest.f(ServerConfig.baseUrl + "/relation/info?userId=" + view.userId)
                    relationRequest.b()
                    disposables.b(
                        HttpClient.request<RelationInfo>(
                            relationRequest.a(),
                            RelationInfo::class.java
                        ).l(v.a.j.a.a_2.b()).o({ relationInfo = it }, v.a.m.b.a_2.d_4, v.a.m.b.a_2.b, v.a.m.b.a_2.c_3)
                    )

                    val visitorRequest = b0_2.a_2()
                    visitorRequest.f(ServerConfig.baseUrl + "/relation/visitor")
                    // POSTs a JSON body {"userId": <view.userId>}; the response is ignored.
                    visitorRequest.d(
                        "POST",
                        e0.Companion.c(JSONObject().apply { put("userId", view.userId) }.toString(), null))
                    disposables.b(
                        HttpClient.request<Any>(visitorRequest.a(), Any::class.java).n())
                }
            } else {
                val selfRequest = b0_2.a_2()
                selfRequest.f(ServerConfig.baseUrl + "/user/getSelfUserInfo")
                selfRequest.b()
                HttpClient.request<User>(selfRequest.a(),User::class.java).h(UserInfoFetcher.instance).l(v.a.j.a.a_2.b()).o({ model.user.value = it }, v.a.m.b.a_2.d_4, v.a.m.b.a_2.b, v.a.m.b.a_2.c_3)
            }
        }, v.a.m.b.a_2.d_4, v.a.m.b.a_2.b, v.a.m.b.a_2.c_3))
        s.a.e.d.l.f.f0(view.activity())
        // Every value posted to model.user, from either branch, is shown here.
        model.user.observe(view.activity(), Observer { user: User ->
            view.showUserInfo(user)
            s.a.e.d.l.f.E()
        })
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun exit() {
        // Disposes every subscription added to disposables.
        disposables.d()
    }

    companion object {
        @JvmStatic
        fun checkResultCode(presenter: UserInfoPresenter, resultCode: Int):Boolean {
            s.a.e.d.l.f.E()
            if (resultCode != 0) {
                val toast = Toast.makeText(d.b.a.q.a.d_2.a, R.string.network_error, Toast.LENGTH_LONG)
                toast.setGravity(Gravity.CENTER, 0, 0)
                toast.show()
            }
            if (resultCode == 0)return true
            return false

        }
    }
}
