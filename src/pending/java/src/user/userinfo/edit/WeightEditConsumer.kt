package user.userinfo.edit

import app.user.UserManager
import app.event.ApiResult
import com.velmero.user.userinfo.edit.EditInformationPresenter

class WeightEditConsumer constructor(val source: EditInformationPresenter.WeightDialogCallback,
                                     val weight: Int) : v.a.l.c<Any?> {
    /**
     * Runs only on a successful update. It then hands the current user to WeightUpdateConsumer to
     * set the new weight locally.
     */
    override fun accept(t: Any?) {
        val result = t as ApiResult
        val presenter = source.presenter
        if (EditInformationPresenter.handleUpdateResult(presenter, result)) {
            presenter.disposables.b(UserManager.instance.user.o(WeightUpdateConsumer(this), v.a.m.b.a_2.d_4, v.a.m.b.a_2.b, v.a.m.b.a_2.c_3))
        }
    }
}
