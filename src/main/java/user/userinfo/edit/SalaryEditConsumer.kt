/*
 * Runs after the salary update reply and reaches the presenter through source.holder. If
 * handleUpdateResult accepts the reply, it subscribes to UserManager's user stream with
 * SalaryUpdateConsumer, which writes this salary onto each emitted user. The subscription is added
 * to the presenter's disposables.
 */
package user.userinfo.edit

import app.user.UserManager
import app.event.ApiResult
import com.velmero.user.userinfo.edit.EditInformationPresenter
import com.velmero.user.userinfo.edit.IncomePickedCallback
import io.reactivex.functions.Consumer
import io.reactivex.internal.functions.Functions

class SalaryEditConsumer constructor(val source: IncomePickedCallback,
                                     val salary: String) : Consumer<Any?> {
    override fun accept(t: Any?) {
        val result = t as ApiResult<*>
        val presenter = source.holder.presenter
        if (EditInformationPresenter.handleUpdateResult(presenter, result)) {
            source.holder.presenter.disposables.add(UserManager.instance.user.subscribe(SalaryUpdateConsumer(this), Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION, Functions.emptyConsumer()))
        }
    }

}
