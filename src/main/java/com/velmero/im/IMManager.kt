package com.velmero.im

import app.activity.BadgeHelper
import app.chat.conversation2.ConversationUserCache
import app.chat.event.ConversationUserEvent
import app.im.SendMessageHolder
import app.log.Logger
import app.model.CountHolder
import app.server.ServerHosts
import com.velmero.common.entity.User
import com.velmero.common.http.HttpClient
import com.velmero.common.login.LoginManger
import com.velmero.im.login.AuthCallbackImpl
import com.zentezo.im5.sdk.IM5Client
import com.zentezo.im5.sdk.auth.login.IM5LoginInfo
import com.zentezo.im5.sdk.profile.UserInfo
import com.dorvinia.cylavik.kit.IM5KitClientFacade
import com.dorvinia.cylavik.kit.base.bean.ConversationUserInfo
import org.json.JSONObject
import app.event.EventBusUtils
import io.reactivex.disposables.CompositeDisposable
import okhttp3.Request
import org.greenrobot.eventbus.EventBus
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.internal.functions.Functions

/**
 * init runs once, on first access to this object, so the observer and the cache listener are
 * registered once per process.
 */
object IMManager {

    val disposables = CompositeDisposable()

    init {
        IM5Client.getInstance().addAuthStatusObserver(AuthCallbackImpl())

        // This replaces any listener already set on the shared cache instance.
        ConversationUserCache.INSTANCE.listener = object:ConversationUserCache.UserUpdateListener{
            override fun onUserUpdated(t: String) {
                // The cache entry for this id is rewritten only after the request returns with a
                // user. A response without data leaves it as it was.
                loadUserInfo(t){user->
                    val userInfo = ConversationUserInfo().apply {
                        nickname = user.nickname
                        portrait = user.portrait
                        targetId = user.userId
                    }
                    EventBus.getDefault().post(ConversationUserEvent(t, userInfo))
                    ConversationUserCache.INSTANCE.users[t] = userInfo
                }
            }
        }
    }

    /**
     * The callback gets an empty string when the response carries no token object or token field.
     */
    private fun getToken(block: (String) -> Unit) {
        val builder = Request.Builder()
        builder.url(ServerHosts.imHost + "/user/getToken")
        builder.get()
        disposables.add(
            HttpClient.request(
                builder.build(),
                JSONObject::class.java
            ).observeOn(AndroidSchedulers.mainThread()).subscribe({ res ->
                val token = (res.data as JSONObject?)?.optString("token") ?: ""
                // the token itself is a credential and is not written to the log
                Logger.log("IM getToken = " + (if (token.isEmpty()) "" else "***"))
                block(token)
            }, Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION, Functions.emptyConsumer())
        )
    }

    /**
     * The same count from the callback feeds both the posted holder and the badge.
     */
    fun getTotalUnread(){
        SendMessageHolder.sender.getTotalUnreadCount { it ->
            EventBusUtils.post(CountHolder(it));
            BadgeHelper.updateBadge(it);
        }

    }

    /**
     * block runs only when the response carries a user. Otherwise nothing is called back.
     */
    fun loadUserInfo(userId:String, block: (User) -> Unit) {
        val builder = Request.Builder()
        // userId is appended as is, so it must already be safe inside a query string.
        builder.url(ServerHosts.userHost + "/user/getOtherUserInfo?userId=" + userId)
        builder.get()
        disposables.add(
            HttpClient.request(
                builder.build(),
                User::class.java
            ).observeOn(AndroidSchedulers.mainThread()).subscribe({ res ->
                res.data?.let { block(it) }
            }, Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION, Functions.emptyConsumer())
        )
    }


    fun login(token: String) {
        // The account id comes from the current login user id, so this expects that user to be
        // logged in already.
        val loginInfo = IM5LoginInfo.Builder().setAccid(LoginManger.userId)
            .setToken(token).build()
        IM5KitClientFacade.getInstance().login(loginInfo, null)
    }

    fun logoutIM(){
        IM5KitClientFacade.getInstance().logout(null)
    }

    fun setIMUserInfo(userId:String,nickname: String,portrait:String){
        IM5KitClientFacade.getInstance().setUserInfo(UserInfo().apply {
            this.userId = userId
            this.portraitURL = portrait
            this.nickName = nickname
        })
    }

    /**
     * IM login starts only after the token request returns. An empty token is passed on to login
     * unchanged.
     */
    fun getTokenAndLoginIM(){
        getToken {
            login(it)
        }
    }
}
