/*
 * Drives the status icon and avatar click for a chat item. bindStatus calls applyStatus first,
 * then hides the loading spinner whenever the status icon is visible, and routes avatar taps to
 * the user profile. applyStatus reads an integer review_flag from the message's localExtra JSON
 * and picks one of three looks: the error icon for 1, the block icon for 3, or a retry text label
 * that resends the message. The retry label appears for any other nonzero flag, or for a FAILED
 * message with flag 0.
 */
package app.im.message

import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import app.ui.font.IconTypeface
import app.webview.util.DensityUtil
import app.im.SendMessageHolder
import com.alibaba.android.arouter.launcher.ARouter
import com.velmero.im.R
import com.zentezo.im5.sdk.message.IMessage
import com.zentezo.im5.sdk.message.MessageStatus
import com.dorvinia.cylavik.kit.base.base.BaseChatItemModel
import com.dorvinia.cylavik.kit.base.bean.ChatMessage
import com.dorvinia.lizhi.jalvalia.widgets.IconFontTextView
import org.json.JSONObject

object MessageStatusHelper {
    fun bindStatus(
        model: BaseChatItemModel,
        message: IMessage
    ) {
        applyStatus(model.getView<IconFontTextView>(R.id.icon_status), message, "重发")
        val pb = model.getView<ProgressBar>(R.id.pb_loading)
        val iconStatus = model.getView<View>(R.id.icon_status)

        // This check depends on applyStatus having run first; a visible icon wins over the
        // spinner.
        if (iconStatus!!.visibility == View.VISIBLE) {
            pb.visibility = View.GONE
        }
        model.getView<View>(R.id.iv_avatar).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // The sender's fromId is passed as the "uid" string to the profile route.
                run { message.fromId }.let {
                    ARouter.getInstance().build("/user/userInfo").withString("uid", it).navigation()
                }
            }
        })
    }

    fun applyStatus(
        statusTextView: IconFontTextView, message: IMessage,
        text: String
    ) {
        var reviewNumber = 0
        if (message.localExtra != null) {
            // The substring check only skips parsing; JSON that mentions the key but is malformed
            // still throws from JSONObject. A missing or non-integer value gives 0.
            if (message.localExtra.contains("review_flag")) {
                reviewNumber =
                    JSONObject(message.localExtra).optInt("review_flag")
            }
        }
        if (reviewNumber == 1) {
            statusTextView.visibility = View.VISIBLE
            statusTextView.typeface = IconTypeface.typeface
            statusTextView.setText(R.string.icon_error)
            statusTextView.setTextColor(statusTextView.context.resources.getColor(R.color.white))
            statusTextView.setBackgroundResource(R.drawable.oval_ff5858)
        } else if (reviewNumber == 3) {
            statusTextView.visibility = View.VISIBLE
            statusTextView.typeface = IconTypeface.typeface
            // The block icon is forced to 14 dp, while the error branch keeps whatever size the
            // view already has.
            statusTextView.layoutParams.width = DensityUtil.dpToPx(14f)
            statusTextView.layoutParams.height = DensityUtil.dpToPx(14f)
            statusTextView.setText(R.string.icon_block)
            statusTextView.setTextColor(statusTextView.context.resources.getColor(R.color.color_ff5858))
            statusTextView.setBackgroundResource(0)
        } else {
            // For example, flag 0 with status FAILED falls through to the retry label, and flag 2
            // shows it whatever the status.
            if (reviewNumber == 0 && MessageStatus.FAILED != message.status) {
                statusTextView.visibility = View.GONE
            } else {
                statusTextView.visibility = View.VISIBLE
                statusTextView.typeface = null
                // WRAP_CONTENT undoes the 14 dp size the block branch may have set on a reused
                // view.
                statusTextView.layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
                statusTextView.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                statusTextView.text = text
                statusTextView.setTextColor(statusTextView.context.resources.getColor(R.color.color_ff5858))
                statusTextView.setBackgroundResource(0)
                // Clicking wraps the message in a new ChatMessage and hands it to the shared
                // sender for resending.
                statusTextView.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        SendMessageHolder.sender.resendMessage(ChatMessage(message))
                    }
                })
            }
        }
    }
}
