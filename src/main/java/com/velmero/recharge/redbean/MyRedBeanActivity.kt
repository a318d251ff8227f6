/*
 * Shows the user's red bean balance and runs a withdrawal flow, acting as the MyRedBeanView that
 * MyRedBeanPresenter calls back into. onCreate fills placeholder zeros, wires the history link and
 * the withdraw button, then asks the presenter for the balance, which comes back through
 * showMyRedBean. A withdraw tap lets the presenter choose one of three confirm dialogs: name
 * verification, insufficient balance, or opening WeChat. onDestroy releases the presenter so
 * pending requests stop before the activity goes away.
 */
package com.velmero.recharge.redbean

import android.content.ClipData
import android.content.ClipboardManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.velmero.common.base.BaseActivity
import com.velmero.common.ui.navigation.TopNavigation
import com.velmero.recharge.R
import app.block.dialog.ConfirmDialog
import app.text.AppUtils2
import app.util.AppContext
import recharge.redbean.MyRedBeanView
import java.math.BigDecimal

/**
 * 我的红豆界面
 */
@Route(path = "/recharge/myIntegral")
class MyRedBeanActivity : BaseActivity(), MyRedBeanView {

    /**
     * Created with this activity as its view, so every presenter callback lands on the show*
     * methods below.
     */
    val presenter: MyRedBeanContract.Presenter = MyRedBeanPresenter(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.recharge_activity_my_red_bean)
        // Placeholders shown until loadBalance answers; if that request never succeeds, they stay
        // at zero.
        findViewById<TextView>(R.id.tv_red_bean).text = "0"
        findViewById<TextView>(R.id.tv_red_bean_value).text =
            String.format(getString(R.string.label_recharge_red_bean_value, "0"))
        // The top bar's right title opens the red bean history screen through the router.
        findViewById<TopNavigation>(R.id.red_bean_navigation_top).getRightTitleView()
            .setOnClickListener(RedBeanHistoryClickListener)
        findViewById<TextView>(R.id.tv_cash_withdrawal).setOnClickListener {
            presenter.withdraw()
        }
        // Called last, after the views exist, because the result writes straight into tv_red_bean.
        presenter.loadBalance()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the presenter's subscriptions so a late response cannot call into a destroyed
        // activity.
        presenter.release()
    }

    override fun activity(): BaseActivity {
        return this
    }

    override fun showMyRedBean(redBean: String) {
        findViewById<TextView>(R.id.tv_red_bean).text = redBean
        // The count is shown as is, and the value line shows it divided by 100; for example,
        // "1234" becomes 12.34.
        findViewById<TextView>(R.id.tv_red_bean_value).text =
            String.format(
                getString(
                    R.string.label_recharge_red_bean_value,
                    BigDecimal.valueOf(redBean.toLong()).divide(BigDecimal(100)).toString()
                )
            )
    }

    override fun showOpenWeChatDialog() {
        ConfirmDialog(
            this,
            getString(R.string.tip),
            getString(R.string.label_recharge_dialog_open_we_chat_msg),
            getString(R.string.label_recharge_dialog_open_we_chat),
            null,
            {
                (getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).setPrimaryClip(
                    ClipData.newPlainText("Label", "示例应用")
                )
                // startActivity throws if no activity matches the explicit component, for example
                // when the app is not installed, and the catch turns that into a toast.
                try {
                    startActivity(
                        Intent().apply {
                            action = Intent.ACTION_MAIN
                            addCategory(Intent.CATEGORY_LAUNCHER)
                            //这是做了一个标记，代表启动一个新的Activity任务。
                            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            component = ComponentName(
                                "com.tencent.mm",
                                "com.tencent.mm.ui.LauncherUI"
                            )
                        })
                } catch (e: Exception) {
                    AppUtils2.showToastText(AppContext.context, "未找到微信", 1, 17, 0, 0)
                }
            },
            null
        ).show()
    }

    override fun showRedBeanInsufficientDialog() {
        ConfirmDialog(
            this,
            getString(R.string.tip),
            getString(R.string.label_recharge_dialog_red_bean_insufficient_msg),
            getString(R.string.label_recharge_dialog_red_bean_insufficient),
            null,
            {
                // Closes this screen before routing to the main activity with a tag extra.
                finish()
                ARouter.getInstance().build("/app/MainActivity")
                    .withString("tag", "relationFragment")
                    .navigation()
            },
            null
        ).show()
    }

    override fun showVerifyDialog() {
        ConfirmDialog(
            this,
            getString(R.string.tip),
            getString(R.string.label_recharge_dialog_verify_msg),
            getString(R.string.label_recharge_dialog_verify),
            null,
            {
                // Opens the name verification screen, while this screen stays on the back stack.
                ARouter.getInstance().build("/user/verifyName").navigation()
            },
            null
        ).show()
    }

    /**
     * A stateless singleton, so one listener instance serves every creation of the activity.
     */
    private object RedBeanHistoryClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            ARouter.getInstance().build("/recharge/RedBeanHistory").navigation()
        }
    }
}
