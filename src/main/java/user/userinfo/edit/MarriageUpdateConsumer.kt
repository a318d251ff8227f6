/*
 * Copies marriageStatus from its MarriageEditConsumer onto the received User and shows that user
 * through source.source.presenter.view.
 */
package user.userinfo.edit

import com.velmero.common.entity.User
import io.reactivex.functions.Consumer

class MarriageUpdateConsumer constructor(private val source: MarriageEditConsumer) : Consumer<Any?> {
    override fun accept(t: Any?) {
        val user = t as User
        user.marriageStatus = source.marriageStatus
        source.source.presenter.view.showUserInfo(user)
    }
}
