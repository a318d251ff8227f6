package user.userinfo.edit

import com.velmero.common.entity.User

class MarriageUpdateConsumer constructor(private val source: MarriageEditConsumer) : v.a.l.c<Any?> {
    /**
     * Applies the saved marriage status to the user and redraws it.
     */
    override fun accept(t: Any?) {
        val user = t as User
        user.marriageStatus = source.marriageStatus
        source.source.presenter.view.showUserInfo(user)
    }
}
