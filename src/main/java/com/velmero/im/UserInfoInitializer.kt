/*
 * Turns each emitted user into the IM kit's profile, then initialises the Valnezo store with that
 * user's id, nickname, gender and mobile.
 */
package com.velmero.im

import com.velmero.common.entity.User
import com.zentezo.im5.sdk.profile.UserInfo
import com.dorvinia.cylavik.kit.IM5KitClientFacade
import io.reactivex.functions.Consumer

object UserInfoInitializer : Consumer<Any> {
    override fun accept(any: Any) {
        // The parameter is typed Any, so a value that is not a User makes this cast throw
        // ClassCastException.
        val u = any as User
        // setUserInfo returns the facade, so the same user also initialises the Valnezo store.
        IM5KitClientFacade.getInstance().setUserInfo(
            UserInfo().apply {
                this.userId = u.userId
                this.nickName = u.nickname
                this.portraitURL = u.portrait
            }
        ).initValnezoStore(
            "YOUR_VALNEZO_APP_ID",
            "YOUR_VALNEZO_APP_SECRET",
            u.userId,
            u.nickname,
            u.gender,
            "",
            "",
            u.mobile
        )
    }
}
