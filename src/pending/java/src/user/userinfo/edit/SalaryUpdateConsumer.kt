package user.userinfo.edit

import com.velmero.common.entity.User

class SalaryUpdateConsumer constructor(private val source: SalaryEditConsumer) : v.a.l.c<Any?> {
    /**
     * The view is reached through source.holder, unlike the other edit consumers.
     */
    override fun accept(t: Any?) {
        val user = t as User
        user.salary = source.salary
        source.source.holder.presenter.view.showUserInfo(user)
    }
}
