/*
 * Runs once per swipe started in RelationPresenter.animateCard and edits the presenter's shared
 * users list directly. The reset, removal and button re-enabling all happen before the request, so
 * the list count is current when likeOrDislike checks it.
 */
package com.velmero.relation

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.velmero.relation.data.entity.RecommendUser

/**
 * 滑动动画结束后复位卡片, 移除该用户并提交喜欢或不喜欢
 */
class SwipeEndListener(
    val card: View,
    val presenter: RelationPresenter,
    val isLike: Boolean,
    val likeIcon: View?,
    val dislikeIcon: View?,
    val user: RecommendUser,
    val recyclerView: RecyclerView,
    val loveBtn: View,
    val banBtn: View
) : AnimatorListenerAdapter() {

    override fun onAnimationEnd(animation: Animator) {
        likeIcon?.alpha = 0.0f
        dislikeIcon?.alpha = 0.0f
        // The card view may be recycled by the list, so its full-width offset is cleared.
        card.translationX = 0.0f

        presenter.users.remove(user)

        recyclerView.adapter?.notifyDataSetChanged()
        loveBtn.isEnabled = true
        banBtn.isEnabled = true

        presenter.likeOrDislike(user, isLike)
    }
}
