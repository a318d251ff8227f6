/*
 * Runs the relation card screen: RelationPresenter drives it through the RelationView callbacks,
 * and this fragment only changes views and forwards user actions. onViewCreated wires the like,
 * dislike, reload and location buttons and then starts the presenter. The first showUsers call
 * builds a swipeable card stack, using ItemTouchHelper with CardTouchCallback over the presenter's
 * list, and reports a left swipe as a dislike and a right swipe as a like. A location flow uses
 * two waiting flags that onResume rechecks. The presenter's requests and event-bus registration
 * are released in onDestroy.
 */
package com.velmero.relation

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import app.log.Logger
import app.location.LocationHelper
import app.activity.DimensUtil
import app.relation.view.RelationView
import app.relation.view.SettingsClickListener
import relation.card.CardSwipeCallback
import com.velmero.common.base.BaseActivity
import com.velmero.relation.data.entity.RecommendUser
import com.velmero.relation.ui.card.CardRecommendAdapter
import com.velmero.relation.ui.card.CardTouchCallback
import com.velmero.relation.ui.card.OverLayCardLayoutManager
import com.velmero.relation.ui.card.RecommendViewHolder
import com.opensource.svgaplayer.SVGACallback
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGADynamicEntity
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import kotlinx.android.synthetic.main.relation_fragment_relation.*
import app.event.EventBusUtils
import lib.ui.widget.dialog.loading.LoadingDialog
import unnamed.RelationClickListener

class RelationFragment : Fragment(), RelationView {

    /**
     * The presenter is created with the fragment, before any view exists, and lives until
     * onDestroy.
     */
    val presenter = RelationPresenter(this)

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View = inflater.inflate(R.layout.relation_fragment_relation, container, false)

    /**
     * Any result for this request code reloads play info; resultCode is not checked.
     */
    val locationRequestCode = 1001
    /**
     * Nothing in this class sets these flags to true; onResume only reads and clears them.
     */
    var waitingPermission = false
    var waitingLocation = false

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == locationRequestCode) {
            presenter.loadPlayInfo()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Teardown is tied to the fragment's destruction, not its view's, so it runs once per
        // fragment.
        presenter.requests.dispose()
        EventBusUtils.unregister(presenter)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        activity?.let { activity ->
            if (waitingPermission || waitingLocation) {
                if (LocationHelper.isLocationEnabled(activity)) {
                    waitingPermission = false
                    if (presenter.checkLocationPermission()) {
                        waitingLocation = false
                        LoadingDialog.showLoading(activity)
                        presenter.requestLocation()
                    }
                }
            }
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        openLocationBtn.setOnClickListener(SettingsClickListener(this))
        // 0: like, 1: dislike, 2: reload
        likeBtn.setOnClickListener(RelationClickListener(0, this))
        dislikeBtn.setOnClickListener(RelationClickListener(1, this))
        reloadBtn.setOnClickListener(RelationClickListener(2, this))
        // The presenter starts only after every button listener is attached.
        presenter.start()
    }

    override fun showUsers(users: MutableList<RecommendUser>) {
        // Only the first call wraps users in an adapter. Later calls just notify it, so the
        // presenter must change that same list instance; a different list passed in later is never
        // shown.
        if (rlv_recommend.adapter != null) {
            rlv_recommend.adapter?.notifyDataSetChanged()
        } else {
            rlv_recommend.itemAnimator = DefaultItemAnimator()
            val adapter = CardRecommendAdapter(users)
            rlv_recommend.adapter = adapter
            // The touch callback gets the same list object as the adapter.
            val callback = CardTouchCallback(rlv_recommend, adapter, users)
            callback.swipeListener = object : CardSwipeCallback<Any> {
                override fun onSwipeStart() {
                    // The empty view becomes visible as soon as any swipe starts, not only when
                    // the last card leaves.
                    showEmptyView()
                }

                override fun onItemSwiped(viewHolder: RecyclerView.ViewHolder, position: Any, direction: Int) {
                    // The parameter named position actually carries the swiped item, so it is cast
                    // to RecommendUser.
                    val recommendUser = position as RecommendUser
                    val holder = viewHolder as RecommendViewHolder
                    // Both overlay icons are reset so a recycled holder does not keep a faded-in
                    // icon.
                    holder.dislikeIcon.alpha = 0f
                    holder.likeIcon.alpha = 0f
                    // LEFT sends a dislike (false), RIGHT sends a like (true), and any other
                    // direction sends nothing.
                    when (direction) {
                        ItemTouchHelper.LEFT -> {
                            presenter.likeOrDislike(recommendUser, false)
                        }
                        ItemTouchHelper.RIGHT -> {
                            presenter.likeOrDislike(recommendUser, true)
                        }
                        else -> {}
                    }
                }

                override fun onItemMoved(viewHolder: RecyclerView.ViewHolder?, yOffset: Float, direction: Int) {
                    val holder = viewHolder as RecommendViewHolder
                    // The icons switch fully on or off by direction; yOffset does not fade them.
                    when (direction) {
                        ItemTouchHelper.LEFT -> {
                            holder.likeIcon.alpha = 0f
                            holder.dislikeIcon.alpha = 1f
                        }
                        ItemTouchHelper.RIGHT -> {
                            holder.likeIcon.alpha = 1f
                            holder.dislikeIcon.alpha = 0f
                        }
                        else -> {
                            holder.likeIcon.alpha = 0f
                            holder.dislikeIcon.alpha = 0f
                        }
                    }
                }
            }
            val itemTouchHelper = ItemTouchHelper(callback)
            // The layout manager is built with the helper before the helper is attached to the
            // same RecyclerView.
            rlv_recommend.layoutManager = OverLayCardLayoutManager(rlv_recommend, itemTouchHelper)
            itemTouchHelper.attachToRecyclerView(rlv_recommend)
        }
    }

    override fun showMoreUsers(users: MutableList<RecommendUser>) {
        // Does nothing until showUsers has set an adapter, and relies on the shared list having
        // grown.
        rlv_recommend.adapter?.notifyDataSetChanged()
    }

    override fun showCardsWithIntro() {
        locationView.visibility = View.GONE
        emptyView.visibility = View.GONE
        svgaIma.visibility = View.GONE
        dislikeBtn.visibility = View.VISIBLE
        likeTips.visibility = View.VISIBLE
        likeBtn.visibility = View.VISIBLE
        rlv_recommend.visibility = View.VISIBLE
        rlv_recommend.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.relation_show_recommend))
        val screenWidth = DimensUtil.getScreenWidth(activity)
        val marginWidth = DimensUtil.dpToPx(20).toFloat()
        // Each view slides in from near the right edge, overshoots, then settles. For example,
        // with a screen width of 1080 and dpToPx(20) at 60, translationX goes 1020, then -60, then
        // 0 over 1000 ms.
        ObjectAnimator.ofFloat(dislikeBtn, "translationX", *floatArrayOf(screenWidth - marginWidth, -marginWidth, 0f)).setDuration(1000).start()
        val likeTipAnim = ObjectAnimator.ofFloat(likeBtn, "translationX", *floatArrayOf(screenWidth - marginWidth, -marginWidth, 0f)).setDuration(1000)
        likeTipAnim.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator) {

            }

            override fun onAnimationEnd(animation: Animator) {
                // The like-tip image appears only after the like button's slide ends; ?. skips it
                // when the view lookup returns null.
                iv_like_tip?.visibility = View.VISIBLE
            }

            override fun onAnimationCancel(animation: Animator) {

            }

            override fun onAnimationStart(animation: Animator) {
            }
        })
        likeTipAnim.start()
        ObjectAnimator.ofFloat(likeTips, "translationX", *floatArrayOf(screenWidth - marginWidth, -marginWidth, 0f)).setDuration(1000).start()
    }

    override fun hideLikeTip() {
        iv_like_tip?.visibility = View.GONE
    }

    override fun showEmptyView() {
        locationView.visibility = View.GONE
        emptyView.visibility = View.VISIBLE
    }

    override fun hideEmptyAndLocationViews() {
        locationView.visibility = View.GONE
        emptyView.visibility = View.GONE
    }

    override fun showLocationPrompt() {
        locationView.visibility = View.VISIBLE
        emptyView.visibility = View.GONE
    }

    override fun playIntroAnimation() {
        // The callback is set before parsing starts. Finishing the animation and failing to parse
        // both end the same way, marking the presenter visible and updating the view state, so the
        // screen continues even without the animation.
        svgaIma.callback = (object : SVGACallback {
            override fun onFinished() {
                presenter.visible = true
                presenter.updateViewState()
            }
            override fun onStep(frame: Int, percentage: Double) {

            }
            override fun onRepeat() {

            }
        })
        val parser = SVGAParser(activity)
        parser.parse("svga/pray_destiny.svga", object : SVGAParser.ParseCompletion {
            override fun onError() {
                Logger.error("Pray Destiny SVGAParser Error")
                presenter.visible = true
                presenter.updateViewState()
            }

            override fun onComplete(videoItem: SVGAVideoEntity) {
                val drawable = SVGADrawable(videoItem, SVGADynamicEntity())
                svgaIma.setImageDrawable(drawable)
                // Playing a single loop makes the animation reach onFinished instead of repeating.
                svgaIma.loops = 1
                svgaIma.startAnimation()
            }
        })
    }

    override fun setLikeTipsText(toast: String) {
        likeTips.text = toast
    }

    override fun getFragment() = this

    /**
     * The as cast throws if the fragment is detached or hosted by an activity that is not a
     * BaseActivity.
     */
    override fun activity(): BaseActivity = activity as BaseActivity
}
