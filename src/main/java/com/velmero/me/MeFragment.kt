/*
 * Shows the user profile screen and sends each tap on its rows to another screen. The fragment
 * builds `MePresenter` with itself as the view. `onResume` asks the presenter to load user info,
 * and the presenter then calls back `showUserInfo` to fill in the avatar, id, name and counts.
 * Each clickable row gets one of two listener classes, and the listener's index picks the action.
 * Views are found through a per-fragment id cache, which `onDestroyView` empties. Presenter
 * subscriptions are cleared only in `onDestroy`.
 */
package com.velmero.me

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.image.glide.ImageLoaderProvider
import app.me.view.BlindTreasuryConsumer
import app.me.view.MeView
import app.user.UserManager
import com.alibaba.android.arouter.launcher.ARouter
import com.velmero.common.base.BaseActivity
import com.velmero.me.data.entity.CompositeUserInfo
import com.velmero.me.feedback.FeedbackActivity
import com.velmero.me.setting.SettingActivity
import com.velmero.me.ui.widget.MeHostItem
import com.makeramen.roundedimageview.RoundedImageView
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.dorvinia.cylavik.library.ImageLoaderOptions
import io.reactivex.internal.functions.Functions

class MeFragment : Fragment(), MeView {

    /**
     * The presenter is created with the fragment and lives as long as the fragment, not its view,
     * so a load can finish while the view is gone.
     */
    private val presenter: MeContract.Presenter = MePresenter(this)

    override fun activity(): BaseActivity {
        // This requires the fragment to be attached to a `BaseActivity`; otherwise the cast
        // throws.
        return activity as BaseActivity
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // `attachToRoot` is false because the fragment machinery adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.me_fragment_host, container, false)
    }

    @SensorsDataInstrumented
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The shared companion instances are reused; only their index decides where a tap goes.
        findView<View>(R.id.me_lay_header).setOnClickListener(NavigationClickListener.PROFILE)
        findView<MeHostItem>(R.id.me_host_meeting).setOnClickListener(NavigationClickListener.MEETING)
        findView<MeHostItem>(R.id.me_host_score).setOnClickListener(NavigationClickListener.SCORE)
        findView<MeHostItem>(R.id.me_host_coin).setOnClickListener(NavigationClickListener.COIN)
        findView<MeHostItem>(R.id.me_host_visit).setOnClickListener(NavigationClickListener.VISITOR)
        // Help and settings need the fragment, to reach its activity and presenter, so they get
        // their own instances: index 0 opens feedback and index 1 opens settings.
        findView<MeHostItem>(R.id.me_host_help).setOnClickListener(FeedbackSettingClickListener(0, this))
        findView<MeHostItem>(R.id.me_host_meting).setOnClickListener(NavigationClickListener.MEETING_LIST)
        findView<MeHostItem>(R.id.me_host_setting).setOnClickListener(FeedbackSettingClickListener(1, this))
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
    }


    @SuppressLint("SetTextI18n")
    override fun showUserInfo(info: CompositeUserInfo) {
        // Both the error image and the fallback image are the default header, so a missing or
        // failing portrait still shows an avatar.
        ImageLoaderProvider.getInstance().loader.displayImage(info.portrait, findView<RoundedImageView>(R.id.me_img_header), ImageLoaderOptions.Builder()
                .error(R.mipmap.ic_default_header)
                .fallback(R.mipmap.ic_default_header)
                .build())
        // String concatenation turns a null `band` into the text "null", not an empty string.
        findView<TextView>(R.id.me_txt_id).text = "欢聊号: " + info.band
        findView<TextView>(R.id.me_txt_name).text = info.nickName
        // A null `integral` or `coin` is shown as empty text rather than "null".
        findView<MeHostItem>(R.id.me_host_score)!!.setCountText(info.integral ?: "")
        findView<MeHostItem>(R.id.me_host_coin)!!.setCountText(info.coin ?: "")
        // A visitor count of 3 is shown as "+3". A count of zero or less clears the text.
        if (info.myVisitor > 0) {
            findView<MeHostItem>(R.id.me_host_visit).setCountText(StringBuilder().append('+').append(info.myVisitor).toString())
        } else {
            findView<MeHostItem>(R.id.me_host_visit).setCountText("")
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        // Disposes the pending user-info request, so its callback cannot reach this fragment after
        // it is destroyed.
        presenter.unsubscribe()
    }


    override fun onDestroyView() {
        super.onDestroyView()
        // The cached views belong to the old view tree, so they are dropped here. A later view
        // then gets fresh lookups instead of stale references.
        viewCache?.clear()
    }

    @SensorsDataInstrumented
    override fun onResume() {
        super.onResume()
        // User info is reloaded on every resume, so the counts refresh after the user returns from
        // the screens opened here.
        presenter.loadUserInfo()
        SensorsDataAutoTrackHelper.trackFragmentResume(this)
    }

    override fun onStart() {
        super.onStart()
        // `MePresenter.start` has an empty body.
        presenter.start()

    }

    @SensorsDataInstrumented
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden)
    }

    @SensorsDataInstrumented
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
    }

    /**
     * The cache maps view ids to views. It is created on first use and emptied when the view is
     * destroyed.
     */
    private var viewCache: HashMap<Int, View?>? = null

    /**
     * Returns the cached view for an id, or looks it up in the fragment's view and caches it. If
     * the fragment has no view, it returns null and caches nothing. A lookup that finds no view
     * stores null, so the next call searches again.
     */
    fun <T : View?> findView(id: Int): T {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var result = viewCache!![id]
        if (result == null) {
            val fragmentView = view ?: return null as T
            result = fragmentView.findViewById(id)
            viewCache!![id] = result
        }
        return result as T
    }

    /**
     * The index selects the action: 0 profile, 1 to 4 the routes below, and 5 the user
     * subscription.
     */
    class NavigationClickListener(private val index: Int) : View.OnClickListener {
        @SensorsDataInstrumented
        override fun onClick(v: View) {
            when (index) {
                0 -> {
                    ARouter.getInstance().build("/user/userInfo")
                            .withString("uid", "")
                            .navigation()
                    SensorsDataAutoTrackHelper.trackViewOnClick(v)
                }
                1 -> {
                    ARouter.getInstance().build("/blind/myBlinds")
                            .navigation()
                    SensorsDataAutoTrackHelper.trackViewOnClick(v)
                }
                2 -> {
                    ARouter.getInstance().build("/recharge/myIntegral")
                            .navigation()
                    SensorsDataAutoTrackHelper.trackViewOnClick(v)
                }
                3 -> {
                    ARouter.getInstance().build("/recharge/myCoins")
                            .navigation()
                    SensorsDataAutoTrackHelper.trackViewOnClick(v)
                }
                4 -> {
                    ARouter.getInstance().build("/message/VisitorActivity")
                            .navigation()
                    SensorsDataAutoTrackHelper.trackViewOnClick(v)
                }
                5 -> {
                    // Index 5 does not route. It subscribes to the current user and passes the
                    // result to `BlindTreasuryConsumer`. Errors go to `ON_ERROR_MISSING`, which
                    // reports them to the RxJava plugins handler.
                    UserManager.instance.user
                            .subscribe(BlindTreasuryConsumer.INSTANCE,
                                    Functions.ON_ERROR_MISSING,
                                    Functions.EMPTY_ACTION,
                                    Functions.emptyConsumer())
                    SensorsDataAutoTrackHelper.trackViewOnClick(v)
                }
                else -> throw NullPointerException()
            }
        }

        /**
         * Each listener holds only its index, so one instance can serve any number of views.
         */
        companion object {
            val PROFILE = NavigationClickListener(0)
            val MEETING = NavigationClickListener(1)
            val SCORE = NavigationClickListener(2)
            val COIN = NavigationClickListener(3)
            val VISITOR = NavigationClickListener(4)
            val MEETING_LIST = NavigationClickListener(5)
        }
    }

    class FeedbackSettingClickListener(private val index: Int, private val fragment: MeFragment) : View.OnClickListener {
        @SensorsDataInstrumented
        override fun onClick(v: View?) {
            when (index) {
                0 -> {
                    // `activity` is null once the fragment is detached, and the safe call then
                    // starts nothing.
                    val context = fragment.activity
                    context?.startActivity(Intent(context, FeedbackActivity::class.java))
                    SensorsDataAutoTrackHelper.trackViewOnClick(v)
                }
                1 -> {
                    val context = fragment.activity
                    // This is the `myBlock` value from the last successful load, or 0 if no load
                    // has finished yet.
                    val blockCount = fragment.presenter.getBlockCount()
                    context?.startActivity(Intent(context, SettingActivity::class.java).putExtra("blockCount",blockCount))
                    SensorsDataAutoTrackHelper.trackViewOnClick(v)
                }

                else -> throw NullPointerException()
            }
        }
    }
}
