package unnamed

import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.velmero.common.ui.dialog.BlockDialog
import com.velmero.im.chat.presenter.ChatImpl
import com.velmero.im.dialog.IntimacyDialog
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import app.user.UserManager

// Title bar of the chat screen: back (id 0), more (id 1), intimacy (id 2) and the user's own
// avatar (id 3).
public class ChatClickListener(public val id: Int, public final val target: Any) : View.OnClickListener {
    @SensorsDataInstrumented
    public override fun onClick(view: View) {
        val chat = target as ChatImpl
        when (id) {
            0 -> chat.activity.finish()
            1 -> BlockDialog(chat.targetId, chat.targetUserInfo.value?.nickname ?: "")
                .show(chat.activity.supportFragmentManager, "BlockDialog")
            2 -> IntimacyDialog(chat.targetId).show(chat.activity.supportFragmentManager, "IntimacyDialog")
            3 -> UserManager.currentUser?.let {
                ARouter.getInstance().build("/user/userInfo").withString("uid", it.userId).navigation()
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }
}
