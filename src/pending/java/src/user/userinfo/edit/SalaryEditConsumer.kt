package user.userinfo.edit

import app.user.UserManager
import app.event.ApiResult
import com.velmero.user.userinfo.edit.EditInformationPresenter

class SalaryEditConsumer constructor(val source: EditInformationPresenter.IncomeDialogCallback,
                                     val salary: String) : v.a.l.c<Any?> {
    /**
     * salary is a String, unlike the Int fields of the other edits. It is applied locally only
     * after the update succeeds.
     */
    override fun accept(t: Any?) {
        val result = t as ApiResult
        val presenter = source.holder.presenter
        if (EditInformationPresenter.handleUpdateResult(presenter, result)) {
            source.holder.presenter.disposables.b(UserManager.instance.user.o(SalaryUpdateConsumer(this), v.a.m.b.a_2.d_4, v.a.m.b.a_2.b, v.a.m.b.a_2.c_3))
        }
    }

}
