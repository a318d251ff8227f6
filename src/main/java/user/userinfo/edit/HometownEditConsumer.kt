/*
 * Runs after the hometown update reply and keeps the chosen province and city. If
 * handleUpdateResult accepts the reply, it subscribes to UserManager's user stream with
 * HometownUpdateConsumer, which writes both values onto each emitted user. The subscription is
 * added to the presenter's disposables.
 */
package user.userinfo.edit

import app.user.UserManager
import app.event.ApiResult
import com.velmero.user.userinfo.edit.EditInformationPresenter
import com.velmero.user.userinfo.edit.HomePickedCallback
import io.reactivex.functions.Consumer
import io.reactivex.internal.functions.Functions

class HometownEditConsumer constructor(val source: HomePickedCallback,
                                       val province: String,
                                       val city: String) : Consumer<Any?> {
    override fun accept(t: Any?) {
        val result = t as ApiResult<*>
        val presenter = source.presenter
        if (EditInformationPresenter.handleUpdateResult(presenter, result)) {
            presenter.disposables.add(UserManager.instance.user.subscribe(HometownUpdateConsumer(this), Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION, Functions.emptyConsumer()))
        }
    }
}
