/*
 * Copies the province and city held by HometownEditConsumer onto the received User as its hometown
 * and shows that user on the presenter's view.
 */
package user.userinfo.edit

import com.velmero.common.entity.User
import io.reactivex.functions.Consumer

class HometownUpdateConsumer constructor(private val source: HometownEditConsumer) : Consumer<Any?> {
    override fun accept(t: Any?) {
        val user = t as User
        user.hometownProvince = source.province
        user.hometownCity = source.city
        source.source.presenter.view.showUserInfo(user)
    }
}
