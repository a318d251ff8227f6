/*
 * Runs after the weight update reply. If handleUpdateResult accepts the reply, it subscribes to
 * UserManager's user stream with WeightUpdateConsumer, which applies this weight to each emitted
 * user. The subscription is added to the presenter's disposables.
 */
package user.userinfo.edit

import app.user.UserManager
import app.event.ApiResult
import com.velmero.user.userinfo.edit.EditInformationPresenter
import com.velmero.user.userinfo.edit.WeightPickedCallback
import io.reactivex.functions.Consumer
import io.reactivex.internal.functions.Functions

class WeightEditConsumer constructor(val source: WeightPickedCallback,
                                     val weight: Int) : Consumer<Any?> {
    override fun accept(t: Any?) {
        val result = t as ApiResult<*>
        val presenter = source.presenter
        if (EditInformationPresenter.handleUpdateResult(presenter, result)) {
            presenter.disposables.add(UserManager.instance.user.subscribe(WeightUpdateConsumer(this), Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION, Functions.emptyConsumer()))
        }
    }
}
