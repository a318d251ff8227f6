/*
 * Sets the weight held by WeightEditConsumer on the received User and shows that user through the
 * presenter's view.
 */
package user.userinfo.edit

import com.velmero.common.entity.User
import io.reactivex.functions.Consumer

class WeightUpdateConsumer constructor(private val source: WeightEditConsumer) : Consumer<Any?> {
    override fun accept(t: Any?) {
        val user = t as User
        user.weight = source.weight
        source.source.presenter.view.showUserInfo(user)
    }
}
