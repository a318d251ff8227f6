/*
 * Handles choices from a dialog on the relation screen. Index 0 or 1 builds an ARouter postcard
 * and resolves its destination. The view's fragment then starts that activity with request code
 * 1001, so the fragment receives the result. Any other index does nothing. Dismissing the dialog
 * asks the presenter to reload play info.
 */
package app.relation.view

import android.content.Intent
import app.block.dialog.BlockDialogCallback
import com.velmero.relation.RelationPresenter
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.android.arouter.core.LogisticsCenter

class RelationDialogListener constructor(private val presenter: RelationPresenter) : BlockDialogCallback {


    override fun onIndexSelected(index: Int) {
        when (index) {
            0 -> {
                val fragment = presenter.view.fragment
                // Index 0 passes gender 0 as an extra, while index 1 sends only whatever extras
                // the postcard holds by itself.
                val postcard = ARouter.getInstance().build("/blind/blindTreasury")
                        .withInt("gender", 0)
                // 补全路由信息后由 fragment 启动，以便接收返回结果
                LogisticsCenter.completion(postcard)
                val intent = Intent(fragment.activity, postcard.destination)
                intent.putExtras(postcard.extras)
                // Both branches use request code 1001, so the returned request code alone cannot
                // tell which page sent the result.
                fragment.startActivityForResult(intent, 1001)
            }
            1 -> {
                val fragment = presenter.view.fragment
                val postcard = ARouter.getInstance().build("/blind/howToComplete")
                LogisticsCenter.completion(postcard)
                val intent = Intent(fragment.activity, postcard.destination)
                intent.putExtras(postcard.extras)
                fragment.startActivityForResult(intent, 1001)
            }
        }
    }

    override fun onDismiss() {
        presenter.loadPlayInfo()
    }
}
