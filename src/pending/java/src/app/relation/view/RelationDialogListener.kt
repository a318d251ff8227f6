package app.relation.view

import android.content.Intent
import app.block.dialog.BlockDialogCallback
import com.velmero.relation.RelationPresenter

class RelationDialogListener constructor(private val presenter: RelationPresenter) : BlockDialogCallback {


    /**
     * Index 0 and 1 open a route. Any other index does nothing.
     */
    override fun onIndexSelected(index: Int) {
        when (index) {
            0 -> {
                val fragment = presenter.view.fragment
                // Only the first route is given gender 0.
                val postcard = d.d.a.a.b.a_2.b().a("/blind/blindTreasury")
                        .withInt("gender", 0)
                // 补全路由信息后由 fragment 启动，以便接收返回结果
                s.a.e.d.l.f.A(postcard)
                // Both options use request code 1001, so the result cannot be told apart by code.
                val intent = Intent(fragment.activity, postcard.destination)
                intent.putExtras(postcard.extras)
                fragment.startActivityForResult(intent, 1001)
            }
            1 -> {
                val fragment = presenter.view.fragment
                val postcard = d.d.a.a.b.a_2.b().a("/blind/howToComplete")
                s.a.e.d.l.f.A(postcard)
                val intent = Intent(fragment.activity, postcard.destination)
                intent.putExtras(postcard.extras)
                fragment.startActivityForResult(intent, 1001)
            }
        }
    }

    /**
     * Play info reloads on every dismiss, whether or not an option was picked.
     */
    override fun onDismiss() {
        presenter.loadPlayInfo()
    }
}
