/*
 * Copies the salary held by SalaryEditConsumer onto the received User and shows it via
 * source.source.holder.presenter.view.
 */
package user.userinfo.edit

import com.velmero.common.entity.User
import io.reactivex.functions.Consumer

class SalaryUpdateConsumer constructor(private val source: SalaryEditConsumer) : Consumer<Any?> {
    override fun accept(t: Any?) {
        val user = t as User
        user.salary = source.salary
        source.source.holder.presenter.view.showUserInfo(user)
    }
}
