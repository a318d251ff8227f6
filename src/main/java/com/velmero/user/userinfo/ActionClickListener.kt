/*
 * Routes taps on the profile's relation buttons to UserInfoActivity by a numeric code fixed when
 * the listener is built: 0 unfollows and 1 follows the uid the view reports, 2 opens the chat
 * route with the loaded user's id, nickname and portrait, and 3 calls likeUser.
 */
package com.velmero.user.userinfo

import android.view.View
import com.alibaba.android.arouter.launcher.ARouter

class ActionClickListener : View.OnClickListener {
    private val action: Int
    private val activity: Any

    constructor(action: Int, activity: Any) {
        this.action = action
        this.activity = activity
    }

    override fun onClick(v: View?) {
        // The activity argument is cast to UserInfoActivity on each tap, and any code outside 0 to
        // 3 throws.
        when (action) {
            0 -> {
                val presenter = (activity as UserInfoActivity).getPresenter()
                presenter.unFollow(presenter.view.getUid())
            }
            1 -> {
                val presenter = (activity as UserInfoActivity).getPresenter()
                presenter.follow(presenter.view.getUid())
            }
            2 -> {
                //跳转到聊天页面
                val user = (activity as UserInfoActivity).getPresenter().model.user.value
                // The chat route opens only once the model holds a user.
                user?.apply {
                    ARouter.getInstance()
                        .build("/im/Chat")
                        .withString("targetId", this.userId)
                        .withString("nickname", this.nickname)
                        .withString("portrait", this.portrait)
                        .navigation()
                }
            }
            3 -> {
                //用户喜欢接口
                (activity as UserInfoActivity).getPresenter().likeUser()
            }
            else -> {
                throw NullPointerException()
            }
        }
    }
}
