/*
 * Loads and shows a user profile, and sends follow, block and like actions for it. For each user
 * that UserManager emits, start fetches either another user's info or the self info, and writes
 * the result into the activity-scoped view model. For another user it also loads relation info and
 * posts a visitor record, but only when getOfficial returns "0". The view model's LiveData
 * observer passes each user to the view and hides the loading dialog. Every subscription goes into
 * one CompositeDisposable, which is cleared at ON_DESTROY.
 */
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
import app.server.ServerHosts
import user.userinfo.ui.BlockResultConsumer
import user.userinfo.ui.FollowResultConsumer
import user.userinfo.ui.LikeResultConsumer
import user.userinfo.ui.RelationInfoConsumer
import user.userinfo.ui.UnblockResultConsumer
import user.userinfo.ui.UnfollowResultConsumer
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
     * Public and mutable, and starts with all three flags false.
     */
    var relationInfo = RelationInfo(false,false,false)
    /**
     * Scoped to the activity, so the same UserInfoViewModel instance is returned for that
     * activity, and it is created only on first use.
     */
    val model by lazy {
        ViewModelProvider(view.activity()).get(UserInfoViewModel::class.java)
    }

    override fun start() {
        // Needed so exit runs at ON_DESTROY and the pending requests are disposed.
        view.activity().lifecycle.addObserver(this)



        // Runs again on every user emission and issues a fresh set of requests each time.
        disposables.add(UserManager.instance.user.subscribe({ user:User->
            if (!(view.uid.isEmpty()||user.userId==view.uid)){
                val otherRequest = Request.Builder()
                otherRequest.url(ServerHosts.baseUrl + "/user/getOtherUserInfo?userId=" + view.uid)
                otherRequest.get()
                // Errors hide the dialog here, because the observer that would hide it never gets
                // a user.
                disposables.add(HttpClient.request<User>(otherRequest.build(),User::class.java).observeOn(AndroidSchedulers.mainThread()).subscribe({ model.user.value = it.data }, { LoadingDialog.hideLoading() }, Functions.EMPTY_ACTION, Functions.emptyConsumer()))
                // The relation lookup and the visitor POST run only when getOfficial returns
                // exactly "0".
                if (view.getOfficial()=="0") {
                    val relationRequest = Request.Builder()
                    relationRequest.url(ServerHosts.baseUrl + "/relation/info?userId=" + view.uid)
                    relationRequest.get()
                    disposables.add(
                        HttpClient.request<RelationInfo>(
                            relationRequest.build(),
                            RelationInfo::class.java
                        ).observeOn(AndroidSchedulers.mainThread()).subscribe(RelationInfoConsumer<Any>(RelationInfoHolder(this)), Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION, Functions.emptyConsumer())
                    )

                    val visitorRequest = Request.Builder()
                    visitorRequest.url(ServerHosts.baseUrl + "/relation/visitor")
                    // POSTs a JSON body {"userId": <view.uid>}; the response is ignored.
                    visitorRequest.method(
                        "POST",
                        JSONObject().apply { put("userId", view.uid) }.toString().toRequestBody(null))
                    disposables.add(
                        HttpClient.request<Any>(visitorRequest.build(), Any::class.java).subscribe())
                }
            } else {
                val selfRequest = Request.Builder()
                selfRequest.url(ServerHosts.baseUrl + "/user/getSelfUserInfo")
                selfRequest.get()
                // UserInfoFetcher turns the response into a User, so the value is stored as is,
                // not through data.
                disposables.add(HttpClient.request<User>(selfRequest.build(),User::class.java).flatMap(UserInfoFetcher).observeOn(AndroidSchedulers.mainThread()).subscribe({ model.user.value = it }, Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION, Functions.emptyConsumer()))
            }
        }, Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION, Functions.emptyConsumer()))
        // Shown after the requests start, and hidden when a user reaches the observer below.
        LoadingDialog.showLoading(view.activity())
        // Bound to the activity, so updates reach the view only while it is at least started, and
        // the observer is removed on destroy.
        model.user.observe(view.activity(), Observer { user: User ->
            view.showUserInfo(user)
            LoadingDialog.hideLoading()
        })
    }

    fun follow(userId: String) {
        // The dialog stays up until the result consumer, which is given this presenter, handles
        // the response.
        LoadingDialog.showLoading(view.activity())
        disposables.add(postUserId("/relation/follow", userId).subscribe(FollowResultConsumer<Any>(this)))
    }

    fun unFollow(userId: String) {
        LoadingDialog.showLoading(view.activity())
        disposables.add(postUserId("/relation/follow/cancel", userId).subscribe(UnfollowResultConsumer<Any>(this)))
    }

    fun block(userId: String) {
        LoadingDialog.showLoading(view.activity())
        disposables.add(postUserId("/relation/block", userId).subscribe(BlockResultConsumer<Any>(this)))
    }

    fun unblock(userId: String) {
        LoadingDialog.showLoading(view.activity())
        disposables.add(postUserId("/relation/block/cancel", userId).subscribe(UnblockResultConsumer<Any>(this)))
    }

    /**
     * Likes the profile shown, as a like on the recommend cards does.
     */
    fun likeUser() {
        // Unlike postUserId, this body uses the key "uid".
        LoadingDialog.showLoading(view.activity())
        val request = Request.Builder()
            .url(ServerHosts.baseUrl + "/play/like")
            .post(JSONObject().apply { put("uid", view.uid) }.toString().toRequestBody(null))
            .build()
        disposables.add(HttpClient.request(request, Any::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(LikeResultConsumer<Any>(this)))
    }

    /**
     * POSTs {"userId": userId} to path on the base URL; the result arrives on the main thread.
     */
    private fun postUserId(path: String, userId: String) =
        HttpClient.request(Request.Builder()
            .url(ServerHosts.baseUrl + path)
            .post(JSONObject().apply { put("userId", userId) }.toString().toRequestBody(null))
            .build(), Any::class.java)
            .observeOn(AndroidSchedulers.mainThread())

    /**
     * Hands the presenter to RelationInfoConsumer, which stores and shows the relation loaded.
     */
    class RelationInfoHolder(@JvmField val presenter: UserInfoPresenter)

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun exit() {
        // Disposes every pending request; clear keeps the container usable if start runs again.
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
