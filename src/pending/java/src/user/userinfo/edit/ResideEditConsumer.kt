package user.userinfo.edit

import app.user.UserManager
import app.event.ApiResult
import com.velmero.user.userinfo.edit.EditInformationPresenter

class ResideEditConsumer constructor(val source: EditInformationPresenter.ResideDialogCallback,
                                     val province: String,
                                     val city: String) : v.a.l.c<Any?> {
    /**
     * Province and city are held here so that ResideUpdateConsumer can copy them onto the user
     * once the server accepts the change.
     */
    override fun accept(t: Any?) {
        val result = t as ApiResult
        val presenter = source.presenter
        if (EditInformationPresenter.handleUpdateResult(presenter, result)) {
            presenter.disposables.b(UserManager.instance.user.o(ResideUpdateConsumer(this), v.a.m.b.a_2.d_4, v.a.m.b.a_2.b, v.a.m.b.a_2.c_3))
        }
    }
}
