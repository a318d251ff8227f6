/*
 * Copies the province and city held by ResideEditConsumer onto the received User as its residence
 * and shows that user on the presenter's view.
 */
package user.userinfo.edit

import com.velmero.common.entity.User
import io.reactivex.functions.Consumer

class ResideUpdateConsumer constructor(private val source: ResideEditConsumer) : Consumer<Any?> {
    override fun accept(t: Any?) {
        val user = t as User
        user.resideProvince = source.province
        user.resideCity = source.city
        source.source.presenter.view.showUserInfo(user)
    }
}
