/*
 * Shows or hides the invitation banner in the chat screen from InvitationInfo updates. Status 1
 * shows a fixed waiting message with both buttons hidden. Status 2 shows the server's content; its
 * cancel and confirm buttons get a BlindResponseClickListener built with 0 and 1. Any other status
 * hides the banner. The banner is inflated from a view stub unless chat.loaded is set, and every
 * branch reads it through chat.contentView.
 */
package app.chat.present.dialog

import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import com.velmero.im.R
import com.velmero.im.chat.presenter.ChatImpl
import com.velmero.im.entity.InvitationInfo
import unnamed.BlindResponseClickListener

class InvitationObserver(private val chat: ChatImpl) : Observer<Any> {
    override fun onChanged(_info: Any) {
        // The cast throws ClassCastException if the observed value is anything other than an
        // InvitationInfo.
        val info = _info as InvitationInfo
        when (info.status) {
            1 -> {
                if (!chat.loaded) {
                    chat.contentView = chat.viewBinding.viewStubInvite.inflate()
                }
                chat.contentView?.visibility = View.VISIBLE
                chat.contentView?.findViewById<TextView>(R.id.tv_content)?.apply {
                    text = "已向对方发出线下见面相亲邀请，请耐心等待对方回复；完成线下见面相亲，最高可获得1500金币奖励哦"
                }
                chat.contentView?.findViewById<TextView>(R.id.tv_confirm)?.visibility = View.GONE
                chat.contentView?.findViewById<TextView>(R.id.tv_cancel)?.visibility = View.GONE
            }
            2 -> {
                // A null content shows an empty text instead of leaving the previous message in
                // place.
                val content = info.content ?: ""
                if (!chat.loaded) {
                    chat.contentView = chat.viewBinding.viewStubInvite.inflate()
                }
                chat.contentView?.visibility = View.VISIBLE
                chat.contentView?.findViewById<TextView>(R.id.tv_content)?.apply {
                    text = content
                }

                chat.contentView?.findViewById<TextView>(R.id.tv_cancel)?.apply {
                    visibility = View.VISIBLE
                    setOnClickListener(BlindResponseClickListener(0, chat))
                }

                chat.contentView?.findViewById<TextView>(R.id.tv_confirm)?.apply {
                    visibility = View.VISIBLE
                    setOnClickListener(BlindResponseClickListener(1, chat))
                }
            }
            else -> {
                // This branch only hides the banner; if it was never inflated, contentView is null
                // and nothing changes.
                chat.contentView?.visibility = View.GONE
            }
        }
    }
}
