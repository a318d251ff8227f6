/*
 * Copies houseStatus from its HouseStatusEditConsumer onto the received User and shows that user
 * through source.source.presenter.view.
 */
package user.userinfo.edit

import com.velmero.common.entity.User
import io.reactivex.functions.Consumer

class HouseStatusUpdateConsumer constructor(private val source: HouseStatusEditConsumer) : Consumer<Any?> {
    override fun accept(t: Any?) {
        val user = t as User
        user.houseStatus = source.houseStatus
        source.source.presenter.view.showUserInfo(user)
    }
}
