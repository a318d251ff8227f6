/*
 * Pushes an emitted User's id, nickname and portrait into the IM profile; any other type fails the
 * cast.
 */
package com.velmero.im.login

import com.velmero.common.entity.User
import com.velmero.im.IMManager
import io.reactivex.functions.Consumer

object SetUserInfoConsumer : Consumer<Any> {
    override fun accept(user: Any) {
        user as User
        IMManager.setIMUserInfo(user.userId, user.nickname, user.portrait)
    }

}
