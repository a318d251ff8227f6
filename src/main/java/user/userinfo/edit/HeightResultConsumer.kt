/*
 * Sets the height held by HeightEditConsumer on the received User and shows that user through the
 * presenter's view.
 */
package user.userinfo.edit

import com.velmero.common.entity.User
import io.reactivex.functions.Consumer

class HeightResultConsumer constructor(private val source: HeightEditConsumer) : Consumer<Any?> {
    override fun accept(t: Any?) {
        val user = t as User
        user.height = source.height
        source.source.presenter.view.showUserInfo(user)
    }
}
