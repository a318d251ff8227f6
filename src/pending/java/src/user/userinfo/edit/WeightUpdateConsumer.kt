package user.userinfo.edit

import com.velmero.common.entity.User

class WeightUpdateConsumer constructor(private val source: WeightEditConsumer) : v.a.l.c<Any?> {
    /**
     * Applies the saved weight to the user and redraws it.
     */
    override fun accept(t: Any?) {
        val user = t as User
        user.weight = source.weight
        source.source.presenter.view.showUserInfo(user)
    }
}
