/*
 * Drives the swipe-to-match recommendation screen. On start it either shows a one-time guide
 * dialog or loads the page, and it gets a location fix before fetching recommended users. It also
 * posts likes and dislikes. Each network call goes through HttpClient and is collected in
 * requests, and all but the dislike call hand results to consumer classes on the main thread.
 * Cards live in users with the top card at the last index: animateCard slides that card off
 * screen, then SwipeEndListener removes it and calls likeOrDislike, which fetches more users when
 * fewer than three remain. updateViewState combines visible, firstDataShowed and locationStatus to
 * pick what the screen shows.
 */
package com.velmero.relation

import android.animation.ObjectAnimator
import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import app.activity.DimensUtil
import app.auth.AuthStateChange
import app.block.dialog.BlindGuideBoyDialog
import app.block.dialog.BlindGuideGirlDialog
import app.event.EventBusUtils
import app.location.LocationHelper
import app.relation.view.LikeCostRefreshConsumer
import app.relation.view.LikeCostUpdateConsumer
import app.relation.view.RecommendUsersPrependConsumer
import app.relation.view.RecommendUsersRefreshConsumer
import app.relation.view.RelationDialogListener
import app.relation.view.RelationView
import app.server.ServerHosts
import app.text.AppUtils2
import app.util.AppContext
import com.amap.api.location.AMapLocationClientOption
import com.velmero.common.http.HttpClient
import com.velmero.common.login.AuthState
import com.velmero.common.login.LoginManger
import com.velmero.relation.data.entity.LikeCost
import com.velmero.relation.data.entity.RecommendUser
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject
import permission.PermissionUtils

/**
 * Implements RelationContract.Presenter; view supplies the host activity and receives the UI calls
 * made here.
 */
class RelationPresenter(val view: RelationView): RelationContract.Presenter {
    /**
     * Set by the location callback to whether the latest fix reported code 0.
     */
    var locationSuccess = false
    /**
     * One-shot guard: once the first successful fix has triggered loadRecommendUsers, later
     * periodic fixes do not fetch again.
     */
    var locationRequested = false

    /** 引导弹窗是否已经展示 */
    var guideShowed = false

    /** 当前 tab 处于可见(true), 或不可见(false) */
    var visible = false

    /**
     * Read only in updateViewState, where the intro plays when this and visible are both true and
     * guideShowed is still false.
     */
    var firstDataShowed = false

    /** 0 定位正常, 1 未开启定位, 2 用户未允许定位权限 */
    var locationStatus = 0

    /**
     * Collects the subscription of each request started by this presenter.
     */
    val requests = CompositeDisposable()
    /**
     * Card stack whose top card is the last element, which animateCard and SwipeEndListener
     * remove.
     */
    val users = mutableListOf<RecommendUser>()

    /**
     * Without a logged-in user it only registers for events, so onLogin can load users later.
     */
    override fun start() {
        EventBusUtils.register(this)
        if (LoginManger.authState == AuthState.LOGIN) {
            val prefs = AppContext.app.getSharedPreferences("app_config", Context.MODE_PRIVATE)
            // Keyed by user id, so each account gets its own once-only guide flag.
            val key = "showGuide" + LoginManger.userId
            if (!prefs.getBoolean(key, false)) {
                view.activity()?.let { activity ->
                    val gender = AppContext.app.getSharedPreferences("sp_setting_backup", Context.MODE_PRIVATE)
                        .getInt("k4", -1)
                    val callback = RelationDialogListener(this)
                    // A stored k4 of 0 picks BlindGuideBoyDialog; any other value, including the
                    // -1 returned when the key is missing, picks BlindGuideGirlDialog.
                    val dialog = if (gender != 0) {
                        BlindGuideGirlDialog(activity, com.velmero.common.R.style.FullScreenDialogStyle, callback)
                    } else {
                        BlindGuideBoyDialog(activity, com.velmero.common.R.style.FullScreenDialogStyle, callback)
                    }
                    dialog.show()
                }
                // Written whether or not an activity was available, so this branch runs at most
                // once per user, and loadPlayInfo is not called on this path.
                prefs.edit().putBoolean(key, true).apply()
            } else {
                // 用户缓存存在 并且 guide 已经显示过
                loadPlayInfo()
            }
        }
    }

    /**
     * Starts location, whose first good fix fetches recommended users, and the intro animation,
     * then fetches the LikeCost from /play/info.
     */
    fun loadPlayInfo() {
        requestLocation()
        view.playIntroAnimation()
        val request = Request.Builder()
            .url(ServerHosts.baseUrl + "/play/info")
            .get()
            .build()
        requests.add(HttpClient.request(request, LikeCost::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(LikeCostRefreshConsumer(this)))
    }

    /**
     * 检查是否有定位权限
     */
    fun checkLocationPermission(): Boolean {
        val permissions = arrayOf(
            android.Manifest.permission.ACCESS_FINE_LOCATION,
            android.Manifest.permission.ACCESS_COARSE_LOCATION
        )
        return PermissionUtils.hasPermissions(view.activity(), *permissions)
    }

    /**
     * GET /play/recommend; the response array goes to RecommendUsersRefreshConsumer on the main
     * thread. Called from the location callback and from onLogin.
     */
    fun loadRecommendUsers() {
        val request = Request.Builder()
            .url(ServerHosts.baseUrl + "/play/recommend")
            .get()
            .build()
        requests.add(HttpClient.request(request, Array<RecommendUser>::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(RecommendUsersRefreshConsumer(this)))
    }

    /**
     * Records in locationStatus why location is unavailable, and requests a fix only when the
     * status ends at 0. With no activity nothing changes, and the previous status stays.
     */
    fun requestLocation() {
        view.activity()?.let { activity ->
            if (!LocationHelper.isLocationEnabled(activity)) {
                // 系统定位未打开
                locationStatus = 1
            } else if(!checkLocationPermission()) {
                // 未授予定位权限
                locationStatus = 2
            } else {
                locationStatus = 0
                // Assigning replaces any callback set by an earlier call, so repeated calls do not
                // stack handlers.
                LocationHelper.locationCallback = { code: Int ->
                    locationSuccess = code == 0
                    if (code == 0) {
                        if (!locationRequested) {
                            locationRequested = true
                            loadRecommendUsers()
                        }
                    } else {
                        // On a failed fix it shows a toast and the empty view; locationRequested
                        // stays false, so a later successful fix still loads users.
                        AppUtils2.showToastText(AppContext.app,
                            "定位失败", Toast.LENGTH_SHORT, Gravity.CENTER, 0, 0)
                        view.showEmptyView()
                    }
                }
                val option = AMapLocationClientOption()
                option.setNeedAddress(true)
                // 30000 ms is a 30 s network timeout; 900000 ms is 15 min between periodic fixes.
                option.setHttpTimeOut(30000L)
                option.setInterval(900000L)
                option.setLocationCacheEnable(true)
                LocationHelper.locationClient.setLocationOption(option)
                // Stopping before starting restarts the session even if one is already running.
                LocationHelper.locationClient.stopLocation()
                LocationHelper.locationClient.startLocation()
            }
        }
    }

    /**
     * @param isLike  是否喜欢
     * @param user    被喜欢或不喜欢的对象
     */
    fun likeOrDislike(user: RecommendUser, isLike: Boolean) {
        // A like hides the tip and sends its LikeCost response to LikeCostUpdateConsumer; a
        // dislike is subscribed without observeOn and its result is ignored.
        if (isLike) {
            view.hideLikeTip()
            val request = Request.Builder()
                .url(ServerHosts.baseUrl + "/play/like")
                .method("POST", JSONObject().apply {
                    put("uid", user.uid)
                }.toString().toRequestBody())
                .build()
            requests.add(HttpClient.request(request, LikeCost::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(LikeCostUpdateConsumer(this)))
        } else {
            // 不喜欢
            val request = Request.Builder()
                .url(ServerHosts.baseUrl + "/play/dislike")
                .method("POST", JSONObject().apply {
                    put("uid", user.uid)
                }.toString().toRequestBody())
                .build()
            requests.add(HttpClient.request(request, Any::class.java).subscribe())
        }
        // 不足三人时, 加载新用户
        if (users.size < 3) {
            // SwipeEndListener removes the user before calling here, so the count is what remains:
            // with 3 cards, one swipe leaves 2 and triggers this fetch, whose users go to
            // RecommendUsersPrependConsumer.
            val request = Request.Builder()
                .url(ServerHosts.baseUrl + "/play/recommend")
                .get()
                .build()
            requests.add(HttpClient.request(request, Array<RecommendUser>::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(RecommendUsersPrependConsumer(this)))
        }
    }

    /**
     * Every path re-enables loveBtn and banBtn, either directly or when the animation ends in
     * SwipeEndListener.
     */
    fun animateCard(isLike: Boolean, loveBtn: View, banBtn: View, recyclerView: RecyclerView) {
        if (users.isEmpty()) {
            loveBtn.isEnabled = true
            banBtn.isEnabled = true
            return
        }

        // The top card is the last list position; for example, 4 users gives position 3.
        val lastPos = users.size - 1
        val user = users[lastPos]

        if (recyclerView.layoutManager != null) {
            // Null when that position is not currently laid out; then no animation runs and only
            // the buttons are re-enabled.
            val lastUserView = recyclerView.layoutManager?.findViewByPosition(lastPos)
            val like = lastUserView?.findViewById<View>(R.id.iconLike)
            val dislike = lastUserView?.findViewById<View>(R.id.iconDisLike)

            // 显示喜欢或不喜欢图标
            if (isLike) {
                like?.alpha = 1.0f
            } else {
                dislike?.alpha = 1.0f
            }

            lastUserView?.let { childView ->
                val value = if (isLike) 1 else -1
                // Screen width times +1 or -1: a like slides the card right by a full width, a
                // dislike slides it left.
                val deltaX = DimensUtil.getScreenWidth(view.activity()) * value
                val animator = ObjectAnimator.ofFloat(childView, "translationX", deltaX.toFloat())
                animator.duration = 250
                // When the 250 ms animation ends, the listener resets the card and icons, removes
                // user and sends the request.
                val listener = SwipeEndListener(childView, this, isLike, like, dislike, user, recyclerView, loveBtn, banBtn)
                animator.addListener(listener)
                animator.start()
            } ?: run {
                loveBtn.isEnabled = true
                banBtn.isEnabled = true
            }
        } else {
            // Without a layout manager the top user is removed at once, with no animation and no
            // likeOrDislike call.
            users.removeAt(lastPos)
            recyclerView.adapter?.notifyDataSetChanged()
            loveBtn.isEnabled = true
            banBtn.isEnabled = true
        }
    }

    /**
     * The intro plays at most once. A location problem shows the prompt even while the tab is
     * hidden, and it takes precedence over the empty and list views.
     */
    fun updateViewState() {
        if (!guideShowed && visible && firstDataShowed) {
            guideShowed = true
            view.showCardsWithIntro()
        }
        if (locationStatus == 1 || locationStatus == 2) {
            view.showLocationPrompt()
        } else if (visible) {
            if (users.isEmpty()) {
                view.showEmptyView()
            } else {
                view.hideEmptyAndLocationViews()
            }
        }
    }

    /**
     * Delivered on the main thread for each AuthStateChange; only a resulting LOGIN state reloads
     * users, with no location check first.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLogin(event: AuthStateChange) {
        if (LoginManger.authState == AuthState.LOGIN) {
            loadRecommendUsers()
        }
    }

    companion object {
        @JvmStatic
        fun showCost(presenter: RelationPresenter, cost: LikeCost) {
            // When show is false the tip text is left as is. remainNum 5 gives 今日剩余5次; remainNum 0
            // with coin 10 gives 10金币/次.
            if (cost.show) {
                val str = if (cost.remainNum > 0) {
                    "今日剩余${cost.remainNum}次"
                } else {
                    "${cost.coin}金币/次"
                }
                presenter.view.setLikeTipsText(str)
            }
        }
    }
}
